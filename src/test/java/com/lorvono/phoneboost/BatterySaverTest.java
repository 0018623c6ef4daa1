/*
 * Drives the battery saver screen end to end against a host with an 80% battery and one app, GAME,
 * started as a real process. The test reads the level, the remaining-time note and the app grid,
 * then opens the usage dialog from the grid. It then presses save and checks both that GAME was
 * killed and that the result page appears. Reopening the screen afterwards shows a "Battery Saved"
 * result instead of the app list. The KillRecorder shadow collects the names of killed packages,
 * so it is cleared before the screen starts.
 */
package com.lorvono.phoneboost;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorvono.phoneboost.activity.BatteryActivity;
import com.lorvono.phoneboost.dialog.BatteryUsageDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.lorvono.phoneboost.AppHost.GAME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.KillRecorder.class)
public class BatterySaverTest {
    private Process game;

    @After
    public void stopGame() {
        game.destroy();
    }

    @Test
    public void showsLevelTimeAndAppsUsageThenSaveKillsThem() throws Exception {
        AppHost.setBattery(80, 300);
        AppHost.installApp(GAME, "Game", 0);
        game = AppHost.startAppProcess(GAME);
        // Cleared here, after the process starts, so the final contains check only sees kills
        // caused by the save button.
        AppHost.KillRecorder.killed.clear();
        final BatteryActivity activity = Robolectric.buildActivity(BatteryActivity.class,
                AppHost.optimizeIntent(BatteryActivity.class, "entrance_main")).setup().get();
        AppHost.runUntil(() -> AppHost.shown(activity, R.id.tbApps));
        // Runs the screen a further 1500 ms after the grid appears, before any text is read.
        AppHost.runFor(1500);

        assertEquals("80%", AppHost.text(activity, R.id.txtPercent));
        assertEquals(activity.getStrTimeLeft(), AppHost.text(activity, R.id.txtTimeLeftNote));
        // The note has the form "Remaining 2H15Min", with hours and minutes as whole numbers.
        assertTrue(activity.getStrTimeLeft().matches("Remaining \\d+H\\d+Min"));
        TableLayout grid = activity.findViewById(R.id.tbApps);
        // One row with one cell, since GAME is the only app installed and running.
        assertEquals(1, ((TableRow) grid.getChildAt(0)).getChildCount());

        grid.performClick();
        Dialog usage = ShadowDialog.getLatestDialog();
        assertTrue(usage instanceof BatteryUsageDialog && usage.isShowing());
        ListView rows = usage.findViewById(R.id.listBatteryUsage);
        assertEquals(1, rows.getAdapter().getCount());
        TextView share = rows.getAdapter().getView(0, null, rows).findViewById(R.id.progressText);
        // With a single app in the list, its share of the usage is the whole 100.0%.
        assertEquals("100.0%", share.getText().toString());
        usage.dismiss();

        activity.findViewById(R.id.btnSave).performClick();
        AppHost.runUntil(() -> AppHost.shown(activity, R.id.resultListPage));
        assertTrue(AppHost.KillRecorder.killed.contains(GAME));
        assertEquals("Extended", AppHost.text(activity, R.id.txtTitle2));
        assertTrue(AppHost.text(activity, R.id.txtDesc2).matches("\\d+H\\d+Min"));

        BatteryActivity again = AppHost.reopenToResult(BatteryActivity.class);
        assertEquals("Battery", AppHost.text(again, R.id.txtTitle2));
        assertEquals("Saved", AppHost.text(again, R.id.txtDesc2));
    }
}
