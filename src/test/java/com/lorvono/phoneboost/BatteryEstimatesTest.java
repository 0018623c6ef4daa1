package com.lorvono.phoneboost;

import com.lorvono.phoneboost.utils.HardwareUtil;
import com.lorvono.phoneboost.utils.SaverPowerCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The host's power profile gives battery.capacity 1000 mAh; cpu.active, wifi.active, wifi.on,
 * radio.active, gps.on, bluetooth.on and bluetooth.active 0.1 mA; radio.on 0.2 mA; cpu.awake,
 * screen.on, screen.full, dsp.audio and dsp.video 0.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryEstimatesTest {

    @Test
    public void timesComeFromThePowerProfile() {
        SaverPowerCalculator calculator = SaverPowerCalculator.getInstance(AppHost.context());
        HardwareUtil.getInstance(AppHost.context()).setGpsEnable(true, false);
        // 500 mAh over wifi, bluetooth and gps on (0.3 mA), times 0.75.
        assertEquals(1250, calculator.getTimeRemaining(50), 1e-6);
        // 600 mAh to fill at 800 mA over USB and 1600 mA on AC.
        assertEquals(0.75, calculator.getChargeTime(40, true), 1e-6);
        assertEquals(0.375, calculator.getChargeTime(40, false), 1e-6);
        assertEquals(625, calculator.calculateGpsTime(50), 1e-6);
        assertEquals(2500, calculator.calculateWifiTime(50), 1e-6);
        assertEquals(1625, calculator.calculateRadioTime(50), 1e-6);
        assertEquals(1875, calculator.calculateRadioTalkTime(50), 1e-6);
        assertEquals(3250, calculator.calculateMusicPlayTime(50), 1e-6);
        assertEquals(2400, calculator.calculateVedioPlayTime(50), 1e-6);
        assertEquals(1025, calculator.calculateBluetoothTime(50), 1e-6);
        assertEquals(1025, calculator.calculateReadTime(50), 1e-6);
    }
}
