/*
 * Pins the time windows in SharedData by writing timestamps straight into shared preferences and
 * asking each "just" check. Each window is probed on both sides of its edge. An optimized item
 * counts as just optimized now but not after 4 minutes, and the alert-ad window holds at 10
 * minutes but not at 31. The moment window holds now but not at 10 minutes, and the active window
 * holds at 5 hours but not at 7. The notification window holds at 23 hours but not at 25, and the
 * rating wait grows with the cancel count.
 */
package com.lorvono.phoneboost;

import com.lorvono.phoneboost.data.Constant;
import com.lorvono.phoneboost.data.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharedDataTest {
    private static final long MINUTE = 60 * 1000;

    /**
     * Stores a time minutesAgo before now under the key, and commits it so the next read sees it.
     */
    private static void setTime(String key, long minutesAgo) {
        MyApp.sharedPreferences().edit().putLong(key, System.currentTimeMillis() - minutesAgo * MINUTE).commit();
    }

    @Test
    public void justOptimizedLastsThreeMinutesPerItem() {
        // A key that was never written reads as not recent.
        assertFalse(SharedData.isJustOptimized("junk_files"));
        SharedData.setLastOptimizedTime("junk_files");
        assertTrue(SharedData.isJustOptimized("junk_files"));
        assertFalse(SharedData.isJustOptimized("cpu_cooler"));
        // The stored key is "optimized_item_" plus the item name. A time 4 minutes back is outside
        // its window, and another item's key stays untouched.
        setTime("optimized_item_junk_files", 4);
        assertFalse(SharedData.isJustOptimized("junk_files"));
    }

    @Test
    public void adWindowsAreThirtyAndThreeMinutes() {
        assertFalse(SharedData.isJustAlertAd());
        SharedData.setLastAlertAdTime();
        assertTrue(SharedData.isJustAlertAd());
        assertTrue(SharedData.isJustMomentAlertAd());
        setTime(Constant.KEY_LAST_ALERT_AD_TIME, 10);
        assertTrue(SharedData.isJustAlertAd());
        assertFalse(SharedData.isJustMomentAlertAd());
        setTime(Constant.KEY_LAST_ALERT_AD_TIME, 31);
        assertFalse(SharedData.isJustAlertAd());
    }

    @Test
    public void rateWaitIsSixHoursTimesCancelsPlusOne() {
        // With no cancels the wait is 6 h × (0 + 1) = 6 h, so 5 hours ago is inside it and 7 hours
        // ago is outside.
        setTime(Constant.KEY_LAST_SHOW_RATE_TIME, 5 * 60);
        assertTrue(SharedData.isJustShowRate());
        setTime(Constant.KEY_LAST_SHOW_RATE_TIME, 7 * 60);
        assertFalse(SharedData.isJustShowRate());
        SharedData.addCancelRateTimes();
        SharedData.addCancelRateTimes();
        assertEquals(2, SharedData.getCancelRateTimes());
        // Two cancels make the wait 6 h × (2 + 1) = 18 h, so 17 hours ago is inside it and 19
        // hours ago is outside.
        setTime(Constant.KEY_LAST_SHOW_RATE_TIME, 17 * 60);
        assertTrue(SharedData.isJustShowRate());
        setTime(Constant.KEY_LAST_SHOW_RATE_TIME, 19 * 60);
        assertFalse(SharedData.isJustShowRate());
    }

    @Test
    public void activeWindowIsSixHoursAndNotificationWindowADay() {
        assertFalse(SharedData.isJustActived());
        setTime(Constant.KEY_LAST_ACTIVE_TIME, 5 * 60);
        assertTrue(SharedData.isJustActived());
        setTime(Constant.KEY_LAST_ACTIVE_TIME, 7 * 60);
        assertFalse(SharedData.isJustActived());

        assertFalse(SharedData.isJustNotificationed());
        setTime(Constant.KEY_LAST_NOTIFICATION_TIME, 23 * 60);
        assertTrue(SharedData.isJustNotificationed());
        setTime(Constant.KEY_LAST_NOTIFICATION_TIME, 25 * 60);
        assertFalse(SharedData.isJustNotificationed());
    }
}
