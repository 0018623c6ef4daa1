/*
 * Runs a self-rescheduling check on a Handler. Each start command drops any pending check and
 * posts one at once, and each run posts itself again an hour later until onDestroy removes it. A
 * check returns early when SharedData reports a recent open or a recent reminder. Otherwise it
 * chooses the feature from the reminder count modulo 4, posts the notification, and then records
 * the time and increments the count, so the next check waits and the next reminder moves on to the
 * following feature.
 */
package com.lorvono.phoneboost.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.activity.BatteryActivity;
import com.lorvono.phoneboost.activity.BoostActivity;
import com.lorvono.phoneboost.activity.CleanActivity;
import com.lorvono.phoneboost.activity.CoolerActivity;
import com.lorvono.phoneboost.data.SharedData;

/**
 * Local reminder. It checks when started and then every hour while it runs: when the app has not
 * been opened for 6 hours and no reminder came in 24 hours, it posts one naming a feature, taking
 * the four in turn.
 */
public class LocalPushService extends Service {
    private static final int NOTIFICATION_ID = 1;
    /**
     * One hour in milliseconds: 3600 s times 1000.
     */
    private static final long CHECK_INTERVAL = 3600 * 1000;

    /**
     * This array and FEATURE_TEXTS are indexed by the same value, so they must keep the same
     * length and order.
     */
    private static final Class<?>[] FEATURE_ACTIVITIES = {CleanActivity.class, BoostActivity.class,
            CoolerActivity.class, BatteryActivity.class};
    private static final String[] FEATURE_TEXTS = {"Junk files are piling up. Tap to clean them.",
            "Apps are using your memory. Tap to boost.",
            "Your CPU may be running hot. Tap to cool it down.",
            "Apps are draining your battery. Tap to save power."};

    private Handler mHandler = new Handler();
    private final Runnable mCheckRunnable = new CheckRunnable();

    public static void startService(Context context) {
        context.startService(new Intent(context, LocalPushService.class));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing the pending check first keeps a single hourly chain. Without it, each further
        // startService would add another chain.
        mHandler.removeCallbacks(mCheckRunnable);
        mHandler.post(mCheckRunnable);
        // START_STICKY lets the system restart the service after killing it. The possibly null
        // intent of that restart is not read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mCheckRunnable);
        super.onDestroy();
    }

    private void checkAndNotify() {
        if (SharedData.isJustActived() || SharedData.isJustNotificationed()) {
            return;
        }
        // After 5 reminders, 5 % 4 = 1 selects BoostActivity and its memory text.
        int item = SharedData.getNotificationTimes() % FEATURE_ACTIVITIES.length;

        Intent intent = new Intent(this, FEATURE_ACTIVITIES[item]);
        Bundle bundle = new Bundle();
        // These bundle keys match the ones AppHost.optimizeIntent builds, and they mark the
        // notification as the entrance of the opened screen.
        bundle.putString("optimize_bunlde_field_entrance", "entrance_local_notification");
        intent.putExtra("optimize_bunlde_key", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using the feature index as the request code keeps one PendingIntent per feature.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, item, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // With a fixed NOTIFICATION_ID, a new reminder replaces a previous one that is still
        // shown.
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ico_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(FEATURE_TEXTS[item])
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);

        // These are recorded only after notify returns, so an exception before this point leaves
        // the count and time unchanged, and the next hourly check tries again.
        SharedData.setLastNotificationTime();
        SharedData.addNotificationTimes();
    }

    class CheckRunnable implements Runnable {
        @Override
        public void run() {
            // The catch keeps the chain alive, because the postDelayed below runs even when the
            // check throws.
            try {
                checkAndNotify();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.postDelayed(this, CHECK_INTERVAL);
        }
    }
}
