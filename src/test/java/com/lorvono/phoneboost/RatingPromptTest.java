/*
 * Tests the rating prompt that MainActivity shows after an optimization. setLastOptimizedTime
 * marks a feature as just run, so building the home screen shows a RatingDialog. Each pause and
 * resume gives the prompt another chance, and ShadowDialog counts how many dialogs have shown. The
 * tests rewrite the last-shown time in shared preferences to move across the wait between prompts.
 * OK opens the store page and ends the prompts, even when no app can open the store link, while
 * Cancel is counted and lengthens the wait.
 */
package com.lorvono.phoneboost;

import android.app.Dialog;
import android.content.Intent;

import com.lorvono.phoneboost.activity.MainActivity;
import com.lorvono.phoneboost.data.Constant;
import com.lorvono.phoneboost.data.SharedData;
import com.lorvono.phoneboost.dialog.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {
    private static final long HOUR = 3600 * 1000;

    @Test
    public void promptShowsOnceAfterOptimizationAndOkOpensStore() {
        SharedData.setLastOptimizedTime("phone_booster");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RatingDialog && dialog.isShowing());
        // Resuming within the wait must not show a second dialog, so the shown count stays at 1.
        home.pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        dialog.findViewById(R.id.ok_button).performClick();
        Intent store = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lorvono.phoneboost", store.getDataString());
        assertFalse(dialog.isShowing());

        // A last-shown time of 0 puts the wait far in the past, so only the OK click can keep the
        // prompt away.
        setLastShowRateTime(0);
        home.pause().resume();
        assertEquals("no prompts after OK", 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void cancelCountsAndTheWaitGrows() {
        SharedData.setLastOptimizedTime("junk_files");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, SharedData.getCancelRateTimes());

        // With one cancel the wait is 6 h × (1 + 1) = 12 h, so a prompt shown 7 h ago is still too
        // recent.
        setLastShowRateTime(System.currentTimeMillis() - 7 * HOUR);
        home.pause().resume();
        assertEquals("one cancel makes the wait 12 h", 1, ShadowDialog.getShownDialogs().size());

        // 13 h is past the 12 h wait, so a second dialog appears.
        setLastShowRateTime(System.currentTimeMillis() - 13 * HOUR);
        home.pause().resume();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void setLastShowRateTime(long time) {
        // commit writes synchronously, so the next resume reads the new time.
        MyApp.sharedPreferences().edit().putLong(Constant.KEY_LAST_SHOW_RATE_TIME, time).commit();
    }

    @Test
    public void okWithoutAnAppStoreEndsThePrompts() {
        // With checkActivities on, Robolectric throws when no activity resolves an intent, as on a
        // phone with no store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SharedData.setLastOptimizedTime("cpu_cooler");
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.ok_button).performClick();
        assertFalse(dialog.isShowing());
        // The OK click is still recorded when the store cannot open, which ends the prompts.
        assertTrue(SharedData.isClickedRate());
    }
}
