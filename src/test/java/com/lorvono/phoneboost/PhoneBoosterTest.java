/*
 * Tests the booster list screen. showList installs and starts the test app, clears the kill
 * record, opens BoostActivity with an "entrance_main" optimize intent, and waits for the
 * running-apps list. The first test checks the listed app's name, memory and count, and that
 * clicking its row toggles whether its memory counts on the boost button. It then checks that
 * boosting kills the app, reports the freed MB, and that reopening shows the already-freed result.
 * The second test checks that a deselected app survives the boost and that 0 MB is freed.
 */
package com.lorvono.phoneboost;

import android.widget.ListView;

import com.lorvono.phoneboost.activity.BoostActivity;
import com.lorvono.phoneboost.model.CleanItemInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.lorvono.phoneboost.AppHost.GAME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.KillRecorder.class)
public class PhoneBoosterTest {
    /**
     * Bytes per megabyte, used to floor sizes to the whole MB the screen shows.
     */
    private static final long MB = 1024 * 1024;
    private Process game;

    @After
    public void stopGame() {
        game.destroy();
    }

    private BoostActivity showList() throws Exception {
        AppHost.installApp(GAME, "Game", 0);
        game = AppHost.startAppProcess(GAME);
        AppHost.KillRecorder.killed.clear();
        final BoostActivity activity = Robolectric.buildActivity(BoostActivity.class,
                AppHost.optimizeIntent(BoostActivity.class, "entrance_main")).setup().get();
        AppHost.runUntil(() -> AppHost.shown(activity, R.id.runningAppsList));
        return activity;
    }

    @Test
    public void listsRunningAppsWithMemoryAndBoostKillsThem() throws Exception {
        final BoostActivity activity = showList();

        List<CleanItemInfo> apps = activity.getListApps();
        assertEquals(1, apps.size());
        assertEquals("Game", apps.get(0).getName());
        // Floored MB, the same figure the header, the button and the result page must show.
        long mb = apps.get(0).getSize() / MB;
        assertTrue("the process holds 20 MB", mb >= 20);
        assertEquals("" + mb, AppHost.text(activity, R.id.sumMemNum));
        assertEquals("1 running apps", AppHost.text(activity, R.id.txtAppsNum));
        ListView list = activity.findViewById(R.id.runningAppsList);
        // A row built with a null convertView is enough for performItemClick. The first click
        // deselects the app, which starts selected, so the button drops to 0 MB, and the second
        // click selects it again.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("Boost 0 MB", AppHost.text(activity, R.id.btnBoostTxt));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("Boost " + mb + " MB", AppHost.text(activity, R.id.btnBoostTxt));

        activity.findViewById(R.id.btnBoost).performClick();
        // The kill and result checks run only after the result list page appears, since the boost
        // finishes asynchronously.
        AppHost.runUntil(() -> AppHost.shown(activity, R.id.resultListPage));
        assertTrue(AppHost.KillRecorder.killed.contains(GAME));
        assertEquals("Freed", AppHost.text(activity, R.id.txtTitle2));
        assertEquals(mb + "MB", AppHost.text(activity, R.id.txtDesc2));

        // Reopening right after a boost goes straight to the result, with the title and
        // description swapped to "RAM" and "Freed".
        BoostActivity again = AppHost.reopenToResult(BoostActivity.class);
        assertEquals("RAM", AppHost.text(again, R.id.txtTitle2));
        assertEquals("Freed", AppHost.text(again, R.id.txtDesc2));

        AppHost.tapWord(again, "Back");
        assertTrue(again.isFinishing());
    }

    @Test
    public void boostLeavesADeselectedAppRunning() throws Exception {
        final BoostActivity activity = showList();
        ListView list = activity.findViewById(R.id.runningAppsList);
        // One click deselects the only listed app, so the boost kills nothing and the result reads
        // 0MB.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        activity.findViewById(R.id.btnBoost).performClick();
        AppHost.runUntil(() -> AppHost.shown(activity, R.id.resultListPage));
        assertFalse(AppHost.KillRecorder.killed.contains(GAME));
        assertEquals("0MB", AppHost.text(activity, R.id.txtDesc2));
    }
}
