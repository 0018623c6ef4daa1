/*
 * Keeps an ongoing notification with five buttons posted while the service runs: three open the
 * boost, clean and cooler screens, one switches wifi and one switches the torch.
 * createNotification builds one RemoteViews and one Notification, both held in fields. Every later
 * change edits that same RemoteViews and reposts it under id 0, so icon states build up across
 * updates. Taps arrive as package-restricted broadcasts carrying the instance token, which
 * ToggleReceiver checks before dispatching. The same receiver handles connectivity broadcasts to
 * keep the wifi icon in sync, and onDestroy undoes the registration, the notification and any
 * torch left on.
 */
package com.lorvono.phoneboost.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.activity.BoostActivity;
import com.lorvono.phoneboost.activity.CleanActivity;
import com.lorvono.phoneboost.activity.CoolerActivity;
import com.lorvono.phoneboost.activity.MainActivity;
import com.lorvono.phoneboost.utils.FlashLightUtils;
import com.lorvono.phoneboost.utils.Helper;

import java.lang.reflect.Method;
import java.util.UUID;

public class NotificationService extends Service {
    private static final String TAG = "NotificationService";
   /**
    * Action put on the stop intent; onStartCommand also calls stopSelf when an intent carrying it
    * is delivered.
    */
   private static final String stopNotificationService="stopNotificationService";
    /**
     * Only actions with this prefix must carry the token, so system broadcasts such as
     * CONNECTIVITY_ACTION pass without one.
     */
    private static final String TOGGLE_ACTION_PREFIX = "com.lorvono.phoneboost.notification.toggle.";
    private static final String TOGGLE_TOKEN_EXTRA = "com.lorvono.phoneboost.notification.toggle.token";
    /**
     * A fresh token is made for each service instance. Toggle broadcasts must carry it or
     * ToggleReceiver drops them, so only this instance's PendingIntents can trigger the toggles.
     */
    private final String toggleToken = UUID.randomUUID().toString();
    private ToggleReceiver toggleReceiver;
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews contentView;
    private static Camera camera = null;
    private static Camera.Parameters cameraParam = null;
    /**
     * onCreate runs only when no instance exists yet, so repeated calls build the notification and
     * register the receiver once per instance.
     */
    public static void startService(Context context) {
      context.startService(new Intent(context, NotificationService.class));
    }
    public static void stopService(Context context) {
        Intent intent = new Intent(context, NotificationService.class);
        intent.setAction(stopNotificationService);
        context.stopService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Order matters: the receiver's handlers use contentView, notification and
     * notificationManager, so the notification is built first. If createNotification throws,
     * initReceiver is skipped and the service keeps running with no receiver.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            createNotification();
            initReceiver();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or any other action, falls through to the normal return and leaves the
        // service running.
        if (intent != null&&intent.getAction()!=null&&intent.getAction().equals(stopNotificationService)) {
            stopSelf();
        }
        return super.onStartCommand(intent, Service.START_STICKY, startId);

    }

    /**
     * Unregisters the receiver, removes every notification this app posted, not only id 0, and
     * turns off a torch that this service turned on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (toggleReceiver != null) {
                unregisterReceiver(toggleReceiver);
            }
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
            // The notification that could turn the torch off is gone, so it is turned off here.
            if (FlashLightUtils.isFlashLightOpen(this)) {
                FlashLightUtils.closeLight(this);
                FlashLightUtils.releaseLight(this);
            }


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Each button gets its own broadcast PendingIntent; they share request code 0 but stay
     * distinct because their actions differ.
     */
    private void createNotification() {
        contentView = new RemoteViews(getPackageName(), R.layout.view_notification_toggle);
        contentView.setOnClickPendingIntent(R.id.notification_boost, toggleIntent("com.lorvono.phoneboost.notification.toggle.boost"));
        contentView.setOnClickPendingIntent(R.id.notification_clean, toggleIntent("com.lorvono.phoneboost.notification.toggle.clean"));
        contentView.setOnClickPendingIntent(R.id.notification_cooling, toggleIntent("com.lorvono.phoneboost.notification.toggle.cooling"));
        contentView.setOnClickPendingIntent(R.id.notification_wifi, toggleIntent("com.lorvono.phoneboost.notification.toggle.wifi"));
        contentView.setOnClickPendingIntent(R.id.notification_flashlight, toggleIntent("com.lorvono.phoneboost.notification.toggle.flashlight"));

        // Sets only the starting wifi icon; the CONNECTIVITY_ACTION case in ToggleReceiver keeps
        // it current afterwards.
        if (Helper.isWifiConnected(this)) {
            contentView.setImageViewResource(R.id.notification_wifi_icon, R.drawable.ico_wifi_on);
        } else {
            contentView.setImageViewResource(R.id.notification_wifi_icon, R.drawable.ico_wifi_off);
        }


        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Tapping the notification outside the buttons opens MainActivity, and SINGLE_TOP reuses
        // it when it is already on top.
        PendingIntent pindingIntent = PendingIntent.getActivity(this, 0, intent,

                0);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Built by setting fields directly; FLAG_ONGOING_EVENT keeps the user from swiping it away
        // while the service runs.
        notification = new Notification();
        notification.icon = R.drawable.ico_notification;
        notification.tickerText = getResources().getString(R.string.app_name);
        notification.when = System.currentTimeMillis();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_HIGH_PRIORITY;
        notification.contentView = contentView;
        notification.contentIntent = pindingIntent;
        // Every later update reposts under this same id 0, replacing this notification in place
        // instead of adding another.
        notificationManager.notify(0, notification);
    }

    /**
     * Broadcasts are restricted to this package and carry the instance token checked in
     * ToggleReceiver.
     */
    private PendingIntent toggleIntent(String action) {
        Intent intent = new Intent().setAction(action).setPackage(getPackageName());
        intent.putExtra(TOGGLE_TOKEN_EXTRA, toggleToken);
        // FLAG_UPDATE_CURRENT writes the current token into an existing PendingIntent with the
        // same action, so a newer instance's token replaces an older one's.
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Registers at most once per instance. Each toggle action here must match a case in
     * ToggleReceiver, and CONNECTIVITY_ACTION lets the wifi icon follow changes made outside the
     * notification.
     */
    private void initReceiver() {
        if (toggleReceiver == null) {
            toggleReceiver = new ToggleReceiver();
            IntentFilter toggleFilter = new IntentFilter();
            toggleFilter.addAction("com.lorvono.phoneboost.notification.toggle.boost");
            toggleFilter.addAction("com.lorvono.phoneboost.notification.toggle.clean");
            toggleFilter.addAction("com.lorvono.phoneboost.notification.toggle.cooling");
            toggleFilter.addAction("com.lorvono.phoneboost.notification.toggle.wifi");
            toggleFilter.addAction("com.lorvono.phoneboost.notification.toggle.flashlight");
            toggleFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered on the service itself; onDestroy unregisters it through the same field.
            registerReceiver(toggleReceiver, toggleFilter);
        }
    }

    /**
     * Inner class, so it reads the service's views, manager and token directly; a receiver
     * registered without a handler runs on the main thread.
     */
    class ToggleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {

                String action = intent.getAction();
                // A prefixed action without the matching token is dropped, for example one built
                // by another instance with a different token.
                if (action != null && action.startsWith(TOGGLE_ACTION_PREFIX)
                        && !toggleToken.equals(intent.getStringExtra(TOGGLE_TOKEN_EXTRA))) {
                    return;
                }
                switch (action) {

                    case "com.lorvono.phoneboost.notification.toggle.boost":{
                        toOptimizeActivity(context,BoostActivity.class);
                        break;
                    }
                    case "com.lorvono.phoneboost.notification.toggle.clean":{
                        toOptimizeActivity(context,CleanActivity.class);
                        break;
                    }
                    case "com.lorvono.phoneboost.notification.toggle.cooling":{
                        toOptimizeActivity(context,CoolerActivity.class);
                        break;
                    }
                    case "com.lorvono.phoneboost.notification.toggle.wifi": {
                      operationWifi();

                        break;
                    }

                    case "com.lorvono.phoneboost.notification.toggle.flashlight": {
                    operationFlashlight();

                        break;
                    }
                    // Fires on any connectivity change, including those caused by operationWifi,
                    // so the icon settles on the real connection state after that method set it
                    // ahead of time.
                    case ConnectivityManager.CONNECTIVITY_ACTION: {
                        if (Helper.isWifiConnected(NotificationService.this)) {
                            contentView.setImageViewResource(R.id.notification_wifi_icon, R.drawable.ico_wifi_on);
                        } else {
                            contentView.setImageViewResource(R.id.notification_wifi_icon, R.drawable.ico_wifi_off);
                        }
                        notification.contentView = contentView;
                        notificationManager.notify(0, notification);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }

        /**
         * Puts an entrance marker in a nested Bundle so the target screen can tell it was opened
         * from the notification. NEW_TASK is needed because the context is not an activity, and
         * NO_HISTORY drops the screen from the back stack once the user leaves it.
         */
        private void toOptimizeActivity(Context context,Class<?> activityClass) {
            Intent intent = new Intent(context, activityClass);
            Bundle optimize_bunlde = new Bundle();
            optimize_bunlde.putString("optimize_bunlde_field_entrance", "entrance_toggle_notification");
            intent.putExtra("optimize_bunlde_key", optimize_bunlde);

            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
            // Closes the notification shade so the opened screen is in view.
            collapseStatusBar(context); //收起状态栏
        }
    }

    /**
     * Static and fetched on the first wifi tap, so it outlives the service instance that fetched
     * it.
     */
    private static WifiManager mWifiManager = null;
    public void operationWifi() {
        try {
            if (mWifiManager == null) {
                mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

            }
            // The icon is set to the target state before the switch takes effect; the later
            // connectivity broadcast sets it from the connection itself.
            if (mWifiManager.isWifiEnabled()) {
                contentView.setImageViewResource(R.id.notification_wifi_icon, R.drawable.ico_wifi_off);
                mWifiManager.setWifiEnabled(false);
            } else {
                contentView.setImageViewResource(R.id.notification_wifi_icon, R.drawable.ico_wifi_on);
                mWifiManager.setWifiEnabled(true);
            }
            notification.contentView = contentView;
            notificationManager.notify(0, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Finds the collapse method by name with reflection on the status bar service: collapse up to
     * API 16, collapsePanels after. Any failure, such as a missing method or a denied call, is
     * printed and ignored.
     */
    public static void collapseStatusBar(Context context) {
        try{
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse ;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        }catch (Exception  e){ e.printStackTrace(); }

    }
    /**
     * Reads the torch state, shows the opposite icon, then switches. Turning off also releases the
     * camera, so the next openLight acquires it again.
     */
    private void operationFlashlight() {
        try {
            if (FlashLightUtils.isFlashLightOpen(this)) {
                contentView.setImageViewResource(R.id.notification_flashlight_icon, R.drawable.notification_flashlight);
                FlashLightUtils.closeLight(this);
                FlashLightUtils.releaseLight(this);
            } else {
                contentView.setImageViewResource(R.id.notification_flashlight_icon, R.drawable.notification_flashlight_true);
                FlashLightUtils.openLight(this);
            }
            notification.contentView = contentView;
            notificationManager.notify(0, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
