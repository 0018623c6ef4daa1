/*
 * Drives the CPU cooler screen with GAME running as a real process. It checks the temperature
 * figure, its unit and note, the running-app strip and the app count, then presses cool down and
 * checks the kill and the result page. Temperatures are shown in Fahrenheit until
 * SharedData.setTempType(1) switches them to Celsius. A second test sets a battery reading above
 * the cool limit and checks that the screen still lists GAME. showMain starts the screen through
 * an optimize intent from the main entrance and waits for the app strip.
 */
package com.lorvono.phoneboost;

import android.widget.TextView;

import com.lorvono.phoneboost.activity.CoolerActivity;
import com.lorvono.phoneboost.data.SharedData;
import com.lorvono.phoneboost.view.HorizontalListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.lorvono.phoneboost.AppHost.GAME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.KillRecorder.class)
public class CpuCoolerTest {
    private Process game;

    @After
    public void stopGame() {
        game.destroy();
    }

    private CoolerActivity showMain() throws Exception {
        final CoolerActivity activity = Robolectric.buildActivity(CoolerActivity.class,
                AppHost.optimizeIntent(CoolerActivity.class, "entrance_main")).setup().get();
        AppHost.runUntil(() -> AppHost.shown(activity, R.id.runningApps));
        AppHost.runFor(100);
        return activity;
    }

    @Test
    public void showsCpuFigureAndAppsThenCoolDownKillsThem() throws Exception {
        AppHost.installApp(GAME, "Game", 0);
        game = AppHost.startAppProcess(GAME);
        AppHost.KillRecorder.killed.clear();
        final CoolerActivity activity = showMain();

        int celsius = activity.getCpuTemp();
        assertTrue(celsius > 10 && celsius < 80);
        // The shown figure is celsius × 1.8 + 32 cut to an int; for example, 37 °C gives 98.6,
        // shown as "98".
        assertEquals("Fahrenheit by default", "" + (int) (celsius * 1.8 + 32), AppHost.text(activity, R.id.txtTemp));
        assertEquals("°", AppHost.text(activity, R.id.txtTempUnit));
        // The note switches to the high message only above 50 °C; exactly 50 still reads as fine.
        assertEquals(celsius > 50 ? "CPU temperature is high" : "CPU temperature is fine", AppHost.text(activity, R.id.txtTempNote));
        HorizontalListView apps = activity.findViewById(R.id.runningApps);
        assertEquals(1, apps.getChildCount());
        assertEquals("Game", ((TextView) apps.getChildAt(0).findViewById(R.id.appName)).getText().toString());
        assertEquals("1 apps running", AppHost.text(activity, R.id.txtAppsNum));

        activity.findViewById(R.id.btnCoolDown).performClick();
        AppHost.runUntil(() -> AppHost.shown(activity, R.id.resultListPage));
        assertTrue(AppHost.KillRecorder.killed.contains(GAME));
        assertEquals("Dropped", AppHost.text(activity, R.id.txtTitle2));
        // The result description is a whole number followed by a space and the degree sign.
        assertTrue(AppHost.text(activity, R.id.txtDesc2).matches("\\d+ °"));

        CoolerActivity again = AppHost.reopenToResult(CoolerActivity.class);
        assertEquals("CPU", AppHost.text(again, R.id.txtTitle2));
        assertEquals("Optimized", AppHost.text(again, R.id.txtDesc2));

        SharedData.setTempType(1);
        // The stored optimized mark is removed so that the next start shows the running-apps page
        // rather than the optimized result seen just above.
        MyApp.sharedPreferences().edit().remove("optimized_item_cpu_cooler").commit();
        CoolerActivity celsiusScreen = showMain();
        assertEquals("" + celsiusScreen.getCpuTemp(), AppHost.text(celsiusScreen, R.id.txtTemp));
        assertEquals("°C", AppHost.text(celsiusScreen, R.id.txtTempUnit));
    }

    @Test
    public void aHotPhoneOpensTheCooler() throws Exception {
        // A reading of 550 lies above 500, which CpuToolTest shows is the last reading still
        // counted as cool.
        AppHost.setBattery(80, 550);
        AppHost.installApp(GAME, "Game", 0);
        game = AppHost.startAppProcess(GAME);
        CoolerActivity activity = showMain();

        HorizontalListView apps = activity.findViewById(R.id.runningApps);
        assertEquals("Game", ((TextView) apps.getChildAt(0).findViewById(R.id.appName)).getText().toString());
    }
}
