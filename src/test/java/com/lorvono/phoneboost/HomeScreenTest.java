/*
 * Exercises the home screen started from a launcher intent. One test fakes memory and disk
 * figures, then checks the RAM and storage gauges, the capacity text, and that each feature tile
 * and the Settings word start the right screen with the main entrance. Another checks what the
 * first and second launches start and broadcast, depending on the notification toggle. The last
 * checks the double-back exit, trapping System.exit with a temporary SecurityManager.
 */
package com.lorvono.phoneboost;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.lorvono.phoneboost.activity.BatteryActivity;
import com.lorvono.phoneboost.activity.BoostActivity;
import com.lorvono.phoneboost.activity.CleanActivity;
import com.lorvono.phoneboost.activity.CoolerActivity;
import com.lorvono.phoneboost.activity.MainActivity;
import com.lorvono.phoneboost.activity.SettingActivity;
import com.lorvono.phoneboost.data.SharedData;
import com.lorvono.phoneboost.service.LocalPushService;
import com.lorvono.phoneboost.service.NotificationService;
import com.lorvono.phoneboost.utils.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void gaugesShowMemoryAndStorageAndTilesOpenFeatures() throws Exception {
        Context context = AppHost.context();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // With a quarter of memory free, the RAM gauge reads 75, the used share.
        memory.availMem = Helper.getTotalMemory(context) / 4;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // With 400000 of 1000000 blocks free, the storage gauge reads 60. At 4096-byte blocks the
        // total is about 3.8 GB and the 600000 used blocks about 2.3 GB, the figures in the
        // capacity text.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 400000, 400000);

        final MainActivity activity = launch();
        final ArcProgress ram = activity.findViewById(R.id.ramArcProgress);
        final ArcProgress storage = activity.findViewById(R.id.storageArcProgress);
        AppHost.runUntil(() -> ram.getProgress() >= 75 && storage.getProgress() >= 60);
        // The extra wait after both gauges reach their targets means the exact checks below see
        // the settled values, not one passing step.
        Thread.sleep(200);
        AppHost.runFor(100);
        assertEquals(75, ram.getProgress());
        assertEquals(60, storage.getProgress());
        assertEquals("2.3 GB/3.8 GB", AppHost.text(activity, R.id.txtStorageCapacity));

        int[] tiles = {R.id.layoutClean, R.id.layoutBooster, R.id.layoutCooler, R.id.layoutBattery};
        Class<?>[] screens = {CleanActivity.class, BoostActivity.class, CoolerActivity.class, BatteryActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals("entrance_main", started.getBundleExtra("optimize_bunlde_key").getString("optimize_bunlde_field_entrance"));
        }
        AppHost.tapWord(activity, "Settings");
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartRequestsShortcutOnceAndStartsServices() {
        Application app = (Application) AppHost.context();
        launch();
        assertEquals(LocalPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // With the toolbar toggle off, the first launch starts only LocalPushService.
        assertNull("toolbar is off", shadowOf(app).getNextStartedService());

        SharedData.setNotificationToggle(true);
        launch();
        long shortcuts = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
        // Counted over both launches, so a count of one means the shortcut request is not repeated
        // on the second start.
        assertEquals(1, shortcuts);
        // Reads the first broadcast sent, relying on the shortcut request being that one.
        Intent shortcut = shadowOf(app).getBroadcastIntents().get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("com.lorvono.phoneboost.activity.OneTapBoostActivity", shortcut.getComponent().getClassName());
        assertEquals(LocalPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // With the toggle on, NotificationService starts after LocalPushService.
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity activity = launch();
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A wait of 2.3 s passes the 2 s window, so this press only shows the toast again and
        // counts as a new first press.
        Thread.sleep(2300);
        activity.onBackPressed();
        assertFalse("the wait was over 2 s", activity.isFinishing());

        SecurityManager previous = System.getSecurityManager();
        // checkExit turns the System.exit(0) made on a quick second press into an exception the
        // test catches. checkPermission is left empty so that every other check passes, including
        // putting back the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            activity.onBackPressed();
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
    }
}
