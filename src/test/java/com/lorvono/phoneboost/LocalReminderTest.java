/*
 * Checks the reminder that LocalPushService posts when the app has gone unused. After more than
 * six idle hours it shows one notification, at most once per 24 hours. Each tap opens a feature
 * screen with the local-notification entrance, and the feature changes from one reminder to the
 * next. Times are written straight into the shared preferences under the Constant keys.
 */
package com.lorvono.phoneboost;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorvono.phoneboost.activity.BoostActivity;
import com.lorvono.phoneboost.activity.CleanActivity;
import com.lorvono.phoneboost.data.Constant;
import com.lorvono.phoneboost.data.SharedData;
import com.lorvono.phoneboost.service.LocalPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalReminderTest {
    private static final long HOUR = 3600 * 1000;

    private static void setTime(String key, long time) {
        MyApp.sharedPreferences().edit().putLong(key, time).commit();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) AppHost.context().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static Intent tap(Notification reminder) throws Exception {
        // Fires the notification's own PendingIntent, then reads the activity it started from the
        // application shadow.
        reminder.contentIntent.send();
        AppHost.runFor(10);
        return shadowOf((Application) AppHost.context()).getNextStartedActivity();
    }

    @Test
    public void remindsAfterSixIdleHoursAtMostOnceADayNamingFeaturesInTurn() throws Exception {
        // Seven idle hours is past the six-hour limit, so a reminder is due as soon as the service
        // starts.
        setTime(Constant.KEY_LAST_ACTIVE_TIME, System.currentTimeMillis() - 7 * HOUR);
        Robolectric.buildService(LocalPushService.class).create().startCommand(0, 1);
        AppHost.runFor(10);

        assertEquals(1, notifications().size());
        Intent opened = tap(notifications().getAllNotifications().get(0));
        assertEquals(CleanActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("entrance_local_notification", opened.getBundleExtra("optimize_bunlde_key").getString("optimize_bunlde_field_entrance"));
        // The count of reminders shown rises to 1 with this first one.
        assertEquals(1, SharedData.getNotificationTimes());

        ((NotificationManager) AppHost.context().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The first reminder was just posted, so an hour later none follows within the 24-hour
        // gap.
        AppHost.runFor(HOUR);
        assertEquals("within 24 h", 0, notifications().size());

        // Backdating the last reminder to 25 hours ago opens the window again, and the next
        // reminder names BoostActivity instead of CleanActivity.
        setTime(Constant.KEY_LAST_NOTIFICATION_TIME, System.currentTimeMillis() - 25 * HOUR);
        AppHost.runFor(HOUR);
        assertEquals(1, notifications().size());
        assertEquals(BoostActivity.class.getName(), tap(notifications().getAllNotifications().get(0)).getComponent().getClassName());
    }

    @Test
    public void nothingWhenTheAppWasOpenedRecently() {
        // Marks the app as active now, so no idle time has built up.
        SharedData.setLastActiveTime();
        Robolectric.buildService(LocalPushService.class).create().startCommand(0, 1);
        AppHost.runFor(10);
        assertEquals(0, notifications().size());
    }
}
