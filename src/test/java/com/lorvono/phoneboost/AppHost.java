/*
 * Test helpers for Robolectric. They post a sticky battery broadcast, register fake apps with the
 * shadow package manager, and start real OS processes that show up in /proc. They also drive the
 * main looper in virtual time while real worker threads run. The screen helpers find views and tap
 * text by dispatching touch events. Two shadows record kill and free-storage requests in static
 * fields, which keep their values across tests unless a test resets them.
 */
package com.lorvono.phoneboost;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ApplicationPackageManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvono.phoneboost.host.ShadowProcessMemoryActivityManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Gives the host what a phone would have (battery, installed apps, running app processes) and
 * runs the main looper the way the phone's time passes.
 */
public class AppHost {
    public static final String GAME = "com.example.game";

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void setBattery(int level, int tenthsOfDegree) {
        // The broadcast is sticky, so registerReceiver(null, filter) returns it, as in
        // CpuTool.isCpuCool. For example, setBattery(50, 510) gives level 50 of 100 at 51.0 °C,
        // which isCpuCool reports as not cool.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree);
        context().sendStickyBroadcast(battery);
    }

    /**
     * Installs an app with a launcher activity and the given cache size.
     */
    public static void installApp(String packageName, String label, long cacheBytes) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(packageName);
        // The cache size travels in the PackageStats registered alongside the package.
        stats.cacheSize = cacheBytes;
        ShadowPackageManager packageManager = shadowOf(context().getPackageManager());
        packageManager.addPackage(info, stats);
        // A ColorDrawable has no intrinsic size (-1), so RunningAppInfo.getGreyIcon renders this
        // icon at 1×1.
        packageManager.setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // Code that queries for MAIN/LAUNCHER activities sees the app only with this activity and
        // filter in place.
        packageManager.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, launcher);
    }

    /**
     * Starts a real process under an application uid, named as the package, that holds 20 MB and
     * has spent some CPU time.
     */
    public static Process startAppProcess(String packageName) throws Exception {
        // setpriv needs the right to change uid. It runs the process as uid 10123, which lies in
        // the application uid range that ProcessManager.getRunningApps keeps. exec -a sets argv[0]
        // to the package name, so cmdline yields that name. The Perl string of 20 << 20 bytes
        // holds 20 MB, counting to 3e6 spends CPU time, and sleep 120 keeps the process alive.
        Process process = new ProcessBuilder("setpriv", "--reuid=10123", "--regid=10123", "--clear-groups",
                "bash", "-c", "exec -a " + packageName
                + " perl -e '$x = \"x\" x (20 << 20); $i++ while $i < 3e6; sleep 120'").start();
        // The one-second wait lets the process allocate and spin before the test reads /proc.
        Thread.sleep(1000);
        // The caller owns the process and should destroy it when done.
        return process;
    }

    public static Intent optimizeIntent(Class<? extends Activity> activity, String entrance) {
        Bundle bundle = new Bundle();
        bundle.putString("optimize_bunlde_field_entrance", entrance);
        return new Intent(context(), activity).putExtra("optimize_bunlde_key", bundle);
    }

    /**
     * Lets the phone's time pass on the main looper, 100 ms a step, while the app's worker threads
     * run, until done holds.
     */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        // The limit is 60 seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idleFor advances the looper clock by 100 ms and runs every message that comes due,
            // so delayed posts fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives worker threads time to progress, because idleFor moves only
            // virtual time.
            Thread.sleep(5);
        }
    }

    public static void runFor(long millis) {
        // One jump in virtual time. runFor(3600 * 1000) reaches LocalPushService's next hourly
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Opens the screen again and returns it once it shows its result page.
     */
    public static <T extends Activity> T reopenToResult(Class<T> screen) throws InterruptedException {
        // setup() drives the activity through create, start and resume.
        final T again = Robolectric.buildActivity(screen).setup().get();
        // A visible txtTitle2 is taken as the sign that the result page is showing.
        runUntil(() -> shown(again, R.id.txtTitle2));
        return again;
    }

    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown also requires every ancestor to be visible and attached.
        return view != null && view.isShown();
    }

    public static String text(Activity activity, int id) {
        // Throws if the view is missing or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Taps the middle of the text that shows the word, as a finger would.
     */
    public static void tapWord(Activity activity, String word) {
        // Dispatching to the decor view sends the event down the normal touch hierarchy, as a real
        // tap would.
        View screen = activity.getWindow().getDecorView();
        View label = findWord(screen, word);
        int[] at = new int[2];
        // The decor view is the window's root, so window coordinates are also its own coordinates.
        label.getLocationInWindow(at);
        float x = at[0] + label.getWidth() / 2f;
        float y = at[1] + label.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP share the down time and are 50 ms apart, which counts as a tap. The
        // runFor(100) then lets any click the view posted run.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        runFor(100);
    }

    private static View findWord(View view, String word) {
        if (view instanceof TextView && word.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Depth-first search in child order that returns the first exact text match. A non-group
        // view stops the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findWord(((ViewGroup) view).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Records every package that the app asks the system to kill.
     */
    @Implements(ActivityManager.class)
    public static class KillRecorder extends ShadowProcessMemoryActivityManager {
        /**
         * A thread-safe list, because kills may be requested from worker threads while the test
         * reads it.
         */
        public static final List<String> killed = new CopyOnWriteArrayList<>();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            // Only records the package. Nothing is killed.
            killed.add(packageName);
        }
    }

    /**
     * Records the storage that the app asks the system to free.
     */
    @Implements(ApplicationPackageManager.class)
    public static class FreeStorageRecorder extends ShadowApplicationPackageManager {
        /**
         * Holds only the most recent request's size.
         */
        public static long requested;

        @Implementation
        protected void freeStorageAndNotify(long freeStorageSize, IPackageDataObserver observer) {
            requested = freeStorageSize;
        }
    }
}
