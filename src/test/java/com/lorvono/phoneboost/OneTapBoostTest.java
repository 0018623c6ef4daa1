/*
 * Drives the one-tap boost shortcut inside a Robolectric host. It installs a test app and starts a
 * real process for it, then launches the shortcut activity. It checks the result text and that the
 * app was killed, then checks that a second tap soon after reports the boost as already done.
 * AppHost.KillRecorder is installed as a shadow, and its killed set is cleared before the launch
 * so that only kills from this test count.
 */
package com.lorvono.phoneboost;

import android.content.Intent;

import com.lorvono.phoneboost.activity.OneTapBoostActivity;
import com.lorvono.phoneboost.model.CleanItemInfo;
import com.lorvono.phoneboost.utils.Helper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.lorvono.phoneboost.AppHost.GAME;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.KillRecorder.class)
public class OneTapBoostTest {
    private Process game;

    @After
    public void stopGame() {
        // Destroys the OS process started by the test so it does not outlive the test run.
        game.destroy();
    }

    private OneTapBoostActivity tapShortcut() throws Exception {
        Intent shortcut = new Intent(Intent.ACTION_MAIN).setClass(AppHost.context(), OneTapBoostActivity.class);
        final OneTapBoostActivity activity = Robolectric.buildActivity(OneTapBoostActivity.class, shortcut).setup().get();
        // Returns only once main_layout is shown, so callers read the result text after the screen
        // has done its work.
        AppHost.runUntil(() -> AppHost.shown(activity, R.id.main_layout));
        return activity;
    }

    @Test
    public void fanSpinsThenKillsAndShowsResult() throws Exception {
        AppHost.installApp(GAME, "Game", 0);
        game = AppHost.startAppProcess(GAME);
        AppHost.KillRecorder.killed.clear();
        List<CleanItemInfo> running = Helper.getRunningAppsWithSize(AppHost.context());
        // Byte size floored to whole MB by integer division, matching the screen text: for
        // example, 21,000,000 bytes gives 20507 KB and then 20 MB.
        long mb = running.get(0).getSize() / 1024 / 1024;

        OneTapBoostActivity activity = tapShortcut();
        assertEquals("1 apps boosted, " + mb + " MB freed", AppHost.text(activity, R.id.result_text));
        AppHost.runUntil(() -> AppHost.KillRecorder.killed.contains(GAME));

        // The second tap waits until "phone_booster" counts as just optimized, which makes the
        // activity show "Memory boosted" instead of boosting again.
        AppHost.runUntil(() -> com.lorvono.phoneboost.data.SharedData.isJustOptimized("phone_booster"));
        assertEquals("Memory boosted", AppHost.text(tapShortcut(), R.id.result_text));
    }
}
