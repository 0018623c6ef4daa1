/*
 * Checks the ongoing toolbar notification that NotificationService posts with id 0. Its buttons
 * send broadcasts whose actions start with PREFIX. The tests fire these, then check the started
 * screen or the device state, and the icon redrawn in the notification. A connectivity broadcast
 * resyncs the WiFi icon, and broadcasts lacking the token the service puts in its own intents are
 * ignored.
 */
package com.lorvono.phoneboost;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvono.phoneboost.activity.BoostActivity;
import com.lorvono.phoneboost.activity.CleanActivity;
import com.lorvono.phoneboost.activity.CoolerActivity;
import com.lorvono.phoneboost.service.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationToolbarTest {
    private static final String PREFIX = "com.lorvono.phoneboost.notification.toggle.";
    private Context context;
    private Application app;

    @Before
    public void startToolbar() {
        context = AppHost.context();
        app = (Application) context;
        // Creating the service here posts the toolbar before every test, and toolbar() then reads
        // it back.
        Robolectric.setupService(NotificationService.class);
    }

    private Notification toolbar() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    private int icon(int id) {
        // Inflates the notification's remote views into a throwaway FrameLayout and reports which
        // drawable resource the icon was built from.
        ImageView image = toolbar().contentView.apply(context, new FrameLayout(context)).findViewById(id);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private void tap(String button) throws Exception {
        // FLAG_NO_CREATE returns the PendingIntent the service already made for this action,
        // request code 0 and package, along with the extras it was made with, since extras take no
        // part in matching. If the service made none, it returns null.
        PendingIntent.getBroadcast(context, 0, new Intent(PREFIX + button).setPackage(context.getPackageName()),
                PendingIntent.FLAG_NO_CREATE).send();
        AppHost.runFor(10);
    }

    @Test
    public void ongoingToolbarOpensScreensAndTogglesWifiAndTorch() throws Exception {
        // FLAG_ONGOING_EVENT keeps the toolbar from being swiped away.
        assertTrue((toolbar().flags & Notification.FLAG_ONGOING_EVENT) != 0);
        String[] buttons = {"boost", "clean", "cooling"};
        Class<?>[] screens = {BoostActivity.class, CleanActivity.class, CoolerActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(buttons[i]);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Screens opened from the toolbar carry the toggle-notification entrance.
            assertEquals("entrance_toggle_notification", started.getBundleExtra("optimize_bunlde_key").getString("optimize_bunlde_field_entrance"));
        }

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // WiFi starts on, so the first tap turns it off and the second turns it back on, with the
        // icon following each time.
        wifi.setWifiEnabled(true);
        tap("wifi");
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.drawable.ico_wifi_off, icon(R.id.notification_wifi_icon));
        tap("wifi");
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.ico_wifi_on, icon(R.id.notification_wifi_icon));

        // A flash feature and a camera with id "0" are set up so the service finds a camera to
        // use. Each tap then flips torch mode on that camera.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameras = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        tap("flashlight");
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.notification_flashlight_true, icon(R.id.notification_flashlight_icon));
        tap("flashlight");
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.notification_flashlight, icon(R.id.notification_flashlight_icon));
    }

    @Test
    public void connectivityChangeResyncsWifiIcon() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // After each connectivity broadcast, the icon follows the connected state in the reported
        // WiFi network info.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.runFor(10);
        assertEquals(R.drawable.ico_wifi_on, icon(R.id.notification_wifi_icon));

        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.runFor(10);
        assertEquals(R.drawable.ico_wifi_off, icon(R.id.notification_wifi_icon));
    }

    @Test
    public void toggleWithoutThisInstancesTokenIsIgnored() {
        // One broadcast carries no token and the other a wrong one, and neither may start a
        // screen. tap() works because it fires the service's own intent.
        context.sendBroadcast(new Intent(PREFIX + "boost").setPackage(context.getPackageName()));
        context.sendBroadcast(new Intent(PREFIX + "clean").setPackage(context.getPackageName())
                .putExtra(PREFIX + "token", "forged"));
        AppHost.runFor(10);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
