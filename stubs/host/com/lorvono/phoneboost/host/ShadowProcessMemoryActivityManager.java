// Host stand-in for the per-process memory call that Robolectric's ActivityManager lacks (it answers
// getProcessMemoryInfo with null). Each pid's private dirty memory is read from this machine's
// /proc/<pid>/smaps_rollup, in kB; a process that can't be read reports 0.
package com.lorvono.phoneboost.host;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.BufferedReader;
import java.io.FileReader;

@Implements(ActivityManager.class)
public class ShadowProcessMemoryActivityManager extends ShadowActivityManager {

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            infos[i].otherPrivateDirty = readPrivateDirtyKb(pids[i]);
        }
        return infos;
    }

    private static int readPrivateDirtyKb(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/smaps_rollup"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Private_Dirty:")) {
                    return Integer.parseInt(line.replaceAll("\\D", ""));
                }
            }
        } catch (Exception e) {
            // The process ended or is not readable.
        }
        return 0;
    }
}
