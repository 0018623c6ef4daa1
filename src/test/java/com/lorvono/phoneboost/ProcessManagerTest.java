/*
 * Checks ProcessManager against real OS processes. A process named with a ":remote" suffix is
 * reported under its package name, and every app entry has a uid from 10000 to 19999. The full
 * process list is longer than the app list and holds this JVM, which the app list leaves out.
 * getApplicationInfo resolves a suffixed name to the installed package and throws
 * NameNotFoundException for a package that is not installed.
 */
package com.lorvono.phoneboost;

import android.content.pm.PackageManager;

import com.lorvono.phoneboost.utils.ProcessManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ProcessManagerTest {

    /**
     * Linear scan that returns true at the first process whose package name matches exactly, and
     * false on an empty list.
     */
    private static boolean has(List<ProcessManager.Process> processes, String packageName) {
        for (ProcessManager.Process process : processes) {
            if (process.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void packageIsTheNameUpToTheColonAndAppsRunUnderAppUids() throws Exception {
        Process remote = AppHost.startAppProcess("com.example.game:remote");
        try {
            List<ProcessManager.Process> apps = ProcessManager.getRunningApps();
            assertTrue(has(apps, "com.example.game"));
            for (ProcessManager.Process app : apps) {
                assertTrue(app.uid >= 10000 && app.uid <= 19999);
            }
            List<ProcessManager.Process> all = ProcessManager.getRunningProcesses();
            assertTrue(all.size() > apps.size());
            // The pid of this JVM from ProcessHandle, narrowed to int to compare with the pid
            // field.
            int self = (int) ProcessHandle.current().pid();
            assertTrue(all.stream().anyMatch(p -> p.pid == self));
            // Per the message, this JVM runs as root, so its uid lies outside the app range and it
            // must appear only in the full list.
            assertFalse("this JVM runs as root", apps.stream().anyMatch(p -> p.pid == self));
        } finally {
            remote.destroy();
        }
    }

    @Test
    public void applicationInfoOfAnUnknownPackageIsNotFound() throws Exception {
        AppHost.installApp("com.example.game", "Game", 0);
        // The suffix is dropped before the lookup, so "com.example.game:remote" finds the package
        // installed just above.
        ProcessManager.Process game = new ProcessManager.Process(1, "com.example.game:remote", 10123);
        assertEquals("com.example.game", game.getApplicationInfo(AppHost.context(), 0).packageName);
        try {
            // Nothing is installed under this name, so the lookup must throw and the empty catch
            // below is the passing path.
            new ProcessManager.Process(2, "com.example.gone", 10124).getApplicationInfo(AppHost.context(), 0);
            fail();
        } catch (PackageManager.NameNotFoundException expected) {
        }
    }
}
