/*
 * Round-trips the device settings that HardwareUtil reads and writes: brightness and its auto
 * mode, screen timeout, auto rotation, GPS, airplane mode and mobile data.
 */
package com.lorvono.phoneboost;

import android.provider.Settings;

import com.lorvono.phoneboost.utils.HardwareUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    @Test
    public void readsAndSetsTheDeviceSettings() {
        HardwareUtil hardware = HardwareUtil.getInstance(AppHost.context());
        hardware.setAutoBrightnessEnable(true);
        assertTrue(hardware.isAutoBrightnessEnable());
        hardware.setScreenBrightness(120);
        assertEquals(120, hardware.getScreenBrightness());
        // Setting a brightness level leaves auto brightness off, even though it was switched on
        // just above.
        assertFalse("a set level turns auto brightness off", hardware.isAutoBrightnessEnable());

        hardware.setScreentimeout(60000);
        assertEquals(60000, hardware.getScreentimeout());

        hardware.setAutoOrientationEnabled(true);
        assertTrue(hardware.isAutoOrientationEnable());
        hardware.setAutoOrientationEnabled(false);
        assertFalse(hardware.isAutoOrientationEnable());

        assertTrue(hardware.setGpsEnable(true, false));
        assertTrue(hardware.isGpsEnable());

        assertFalse(hardware.isAirPlaneModeEnable());
        // The call only has to return true; the test writes AIRPLANE_MODE_ON itself before
        // checking that isAirPlaneModeEnable reads it back.
        assertTrue("opens the wireless settings", hardware.setAirPlaneModeEnable(true));
        Settings.Global.putInt(AppHost.context().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        assertTrue(hardware.isAirPlaneModeEnable());
        assertFalse(hardware.isMobileNetworkConnected());
        // With no mobile connection on the host, turning mobile data on reports false.
        assertFalse(hardware.setMobileNetworkEnable(true, false));
    }
}
