/*
 * Walks the result screen after a CPU cooler run. The animation page titled "CPU" shows first,
 * then the list page replaces it and hides the shortcut to the feature that just ran. Each other
 * shortcut must start its feature screen with "entrance_result" in the intent bundle, and each
 * recommendation card must open its store page. The notification card turns the toolbar setting
 * on, starts NotificationService and hides itself after a delay.
 */
package com.lorvono.phoneboost;

import android.app.Application;
import android.content.Intent;

import com.lorvono.phoneboost.activity.BatteryActivity;
import com.lorvono.phoneboost.activity.BoostActivity;
import com.lorvono.phoneboost.activity.CleanActivity;
import com.lorvono.phoneboost.activity.CoolerActivity;
import com.lorvono.phoneboost.data.SharedData;
import com.lorvono.phoneboost.service.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

    @Test
    public void listPageSlidesInAfterTheLightAndEachCardWorks() throws Exception {
        SharedData.setLastOptimizedTime("cpu_cooler");
        final CoolerActivity activity = Robolectric.buildActivity(CoolerActivity.class,
                AppHost.optimizeIntent(CoolerActivity.class, "entrance_main")).setup().get();
        AppHost.runUntil(() -> AppHost.shown(activity, R.id.txtTitle));
        assertEquals("CPU", AppHost.text(activity, R.id.txtTitle));
        // Checked as soon as the title appears, so the list page must still be hidden at that
        // point, which proves the order.
        assertFalse(AppHost.shown(activity, R.id.resultListPage));
        AppHost.runUntil(() -> AppHost.shown(activity, R.id.resultListPage));
        assertFalse(AppHost.shown(activity, R.id.resultAnimationPage));
        assertFalse("the feature that just ran", AppHost.shown(activity, R.id.btnCooler));

        int[] shortcuts = {R.id.btnClean, R.id.btnBooster, R.id.btnBattery};
        Class<?>[] screens = {CleanActivity.class, BoostActivity.class, BatteryActivity.class};
        // The arrays are parallel: shortcut i must open screen i. getNextStartedActivity takes one
        // started intent per click, in order.
        for (int i = 0; i < shortcuts.length; i++) {
            activity.findViewById(shortcuts[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The key and field names must match the ones the result screen writes into the
            // bundle.
            assertEquals("entrance_result", started.getBundleExtra("optimize_bunlde_key").getString("optimize_bunlde_field_entrance"));
        }

        int[] cards = {R.id.btnLikeLayout, R.id.recAppLockLayout, R.id.recBatteryLayout, R.id.recSpeedTestLayout};
        String[] packages = {"com.lorvono.phoneboost", "com.litetools.applock", "com.litetools.battery",
                "wifi.speedtest.internet.wifi.analyzer.bandwidth"};
        // The cards run in the same parallel order as the package names, so each click must give
        // an ACTION_VIEW intent for that package's store page.
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i]).performClick();
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + packages[i], store.getDataString());
        }

        activity.findViewById(R.id.recOpenNotification).performClick();
        assertTrue(SharedData.isNotificationToggle());
        Application app = (Application) AppHost.context();
        Intent service;
        // Other services may start first, so the loop skips started services until it finds
        // NotificationService.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!NotificationService.class.getName().equals(service.getComponent().getClassName()));
        // Moves the clock on 1100 ms so the card's delayed hide has run before the check.
        AppHost.runFor(1100);
        assertFalse(AppHost.shown(activity, R.id.recOpenNotification));
    }
}
