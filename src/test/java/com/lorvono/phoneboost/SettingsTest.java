/*
 * Tests the settings screen. The temperature unit dialog ticks the saved unit, and choosing a unit
 * closes the dialog, stores 1 for °C or 2 for °F, and updates the label. The toolbar switch saves
 * its state, swaps its on and off image, starts or stops NotificationService, and stays disabled
 * for 500 ms after a tap. Images are compared by the drawable resource id that Robolectric records
 * when a drawable is created.
 */
package com.lorvono.phoneboost;

import android.app.Application;
import android.app.Dialog;
import android.widget.ImageView;

import com.lorvono.phoneboost.activity.SettingActivity;
import com.lorvono.phoneboost.data.SharedData;
import com.lorvono.phoneboost.service.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static int imageOf(Object owner, int id) {
        // Dialog and SettingActivity share no findViewById supertype here, so the owner is cast to
        // whichever it is.
        ImageView image = owner instanceof Dialog ? ((Dialog) owner).findViewById(id) : ((SettingActivity) owner).findViewById(id);
        // The resource id the drawable was loaded from, so a check can tell the tick from the
        // unchecked tick, or the on image from the off one.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void temperatureUnitIsSavedAndLabelFollows() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With nothing saved yet the label reads °F.
        assertEquals("°F", AppHost.text(activity, R.id.tempType));

        activity.findViewById(R.id.settingTempUnit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.setting_tick, imageOf(dialog, R.id.fUnit));
        assertEquals(R.drawable.setting_tick_uncheck, imageOf(dialog, R.id.cUnit));
        dialog.findViewById(R.id.cLayout).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, SharedData.getTempType());
        assertEquals("°C", AppHost.text(activity, R.id.tempType));

        activity.findViewById(R.id.settingTempUnit).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Reopening the dialog must tick the unit just saved, °C.
        assertEquals(R.drawable.setting_tick, imageOf(dialog, R.id.cUnit));
        dialog.findViewById(R.id.fLayout).performClick();
        assertEquals(2, SharedData.getTempType());
        assertEquals("°F", AppHost.text(activity, R.id.tempType));
    }

    @Test
    public void toolbarSwitchIsSavedAndStartsAndStopsTheService() {
        Application app = (Application) AppHost.context();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(R.drawable.setting_off, imageOf(activity, R.id.switchNotificationToggle));

        activity.findViewById(R.id.settingNotificationToggle).performClick();
        assertTrue(SharedData.isNotificationToggle());
        assertEquals(R.drawable.setting_on, imageOf(activity, R.id.switchNotificationToggle));
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The row is disabled right after a tap, which blocks a second toggle until the clock
        // moves on.
        assertFalse("no second tap for 500 ms", activity.findViewById(R.id.settingNotificationToggle).isEnabled());

        // After 500 ms the row is enabled again, so this tap turns the switch off and stops the
        // service.
        AppHost.runFor(500);
        activity.findViewById(R.id.settingNotificationToggle).performClick();
        assertFalse(SharedData.isNotificationToggle());
        assertEquals(R.drawable.setting_off, imageOf(activity, R.id.switchNotificationToggle));
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
