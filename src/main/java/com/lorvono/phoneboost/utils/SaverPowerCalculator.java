package com.lorvono.phoneboost.utils;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Estimates battery times in hours from the platform PowerProfile averages. One shared instance
 * holds every current, read once when it is built.
 */
public class SaverPowerCalculator {
    private static final String TAG = "SaverPowerCalculator";
    private static SaverPowerCalculator mCalculator = null;
    private static Context mContext = null;

    //device power info
    private HardwareUtil hardwareUtil;
    private int mBatteryCapacity; /// total battery power *Note:accounting to mAH
    private double mWifiActiveCur; /// wifi network transfer, *Note: accounting to mA
    private double mWifiOnCur; /// wifi enabled  *Note: accounting to mA
    private double mCpuActiveCur; /// cpu actived  *Note: accounting to mA
    private double mCpuAwakeCur; /// cpu just awake  *Note: accounting to mA
    private double mCpuIdelCur; /// cpu idle  *Note: accounting to mA
    private double mscreenOnCur; /// screen is turned on  *Note: accounting to mA
    private double mScreenFullCur; /// screen is fulled brightful  *Note: accounting to mA
    private double mRadioOnCur; /// mobile network enabled  *Note: accounting to mA
    private double mRadioActiveCur; /// mobile network actived *Note: accounting to mA
    private double mGpsOnCur; /// gps enabled  *Note: accounting to mA
    private double mBluetoothOnCur; /// bluetooth enabled  *Note: accounting to mA
    private double mBluetoothActiveCur; /// bluetooth actived *Note: accounting to mA
    private double mAudioCur; /// audio enabled  *Note: accounting to mA
    private double mVideoCur; /// video enabled  *Note: accounting to mA


    /**
     * Factors that scale each raw estimate down. All results are multiplied by them, except the
     * wifi and charge times.
     */
    final double TIME_REMAINING_ADJUST = 0.75; //battery calibration
    final double GPS_ADJUST = 0.25; //gps calibration
    final double RADIO_3G_NET_ADJUST = 0.65; //3g network calibration
    final double RADIO_3G_TALK_ADJUST = 0.75; //3g talking calibration
    final double RADIO_MUSIC_ADJUST = 0.65; //music
    final double RADIO_VEDIO_ADJUST = 0.48; //vedio play
    final double RADIO_BLUETOOTH_ADJUST = 0.41; //bluetooth
    /**
     * Assumed charging currents in mA, used only by getChargeTime.
     */
    private final int USB_MA = 800;
    private final int AC_MA = 1600;

    public static SaverPowerCalculator getInstance(Context context) {
        // Replaced on every call, but the power values are read only when the first call builds
        // the instance.
        mContext = context;
        if (mCalculator == null) {
            mCalculator = new SaverPowerCalculator(mContext);
        }
        return mCalculator;

    }

    private SaverPowerCalculator(Context context) {
        hardwareUtil = HardwareUtil.getInstance(context);
        mBatteryCapacity = (int) getOsInfor("battery.capacity");
        mWifiActiveCur = getOsInfor("wifi.active");
        mWifiOnCur = getOsInfor("wifi.on");
        mCpuActiveCur = getOsInfor("cpu.active");
        mCpuAwakeCur = getOsInfor("cpu.awake");
        mCpuIdelCur = getOsInfor("cpu.idle");
        mscreenOnCur = getOsInfor("screen.on");
        mScreenFullCur = getOsInfor("screen.full");
        mRadioOnCur = getOsInfor("radio.on");
        mRadioActiveCur = getOsInfor("radio.active");
        mGpsOnCur = getOsInfor("gps.on");
        mBluetoothOnCur = getOsInfor("bluetooth.on");
        mBluetoothActiveCur = getOsInfor("bluetooth.active");
        mAudioCur = getOsInfor("dsp.audio");
        mVideoCur = getOsInfor("dsp.video");
    }

    // reads an average power value from the hidden PowerProfile class via reflection
    private double getOsInfor(String string) {
        // Stays 0 on any reflection failure. A failed lookup makes the second try fail too, so
        // callers can get 0 mA or 0 mAh.
        double infor = 0;
        Class power_profile = null;
        Object power_profile_instance = null;
        try {
            power_profile = Class.forName("com.android.internal.os.PowerProfile");
            Constructor constructor = power_profile.getConstructor(Context.class);
            power_profile_instance = constructor.newInstance(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Method average_power_cc = power_profile.getMethod("getAveragePower", String.class);
            // getAveragePower returns a boxed Double, which the cast unboxes.
            infor = (double) average_power_cc.invoke(power_profile_instance, string);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return infor;
    }

    // all active time that battery can continue
    public double getTimeRemaining(int level) {
        // Remaining charge in mAh. For example 3000 mAh at level 50 gives 1500.
        double rest_cap = mBatteryCapacity * level / 100.0F;
        double device_con_cc = mCpuAwakeCur;

        if (hardwareUtil.isWifiEnabled()) {
            device_con_cc += mWifiOnCur;
        }

        if (hardwareUtil.isMobileNetworkConnected()) {
            device_con_cc += mRadioOnCur;
        }

        if (hardwareUtil.isGpsEnable()) {
            device_con_cc += mGpsOnCur;
        }

        if (hardwareUtil.isBlueToothEnable()) {
            device_con_cc += mBluetoothOnCur;
        }
        // Subtracts the mAh one screen-on period uses. Brightness is scaled from 0..255 and the
        // timeout goes from ms to whole seconds. For example brightness 128, screen.full 200 mA
        // and a 30000 ms timeout take about 0.84 mAh.
        rest_cap -= (hardwareUtil.getScreenBrightness() / 255.0) * mScreenFullCur * (hardwareUtil.getScreentimeout() / 1000) / 3600.0;
        // mAh / mA gives hours. If every current read as 0, this becomes Infinity, or NaN when
        // rest_cap is also 0.
        double time = rest_cap / (device_con_cc + mscreenOnCur);
        return time * TIME_REMAINING_ADJUST;

    }

    public double calculateGpsTime(int level) {
        // For example 1500 mAh / (50 + 100) mA * 0.25 = 2.5 hours.
        return mBatteryCapacity * level / 100.0F / (mGpsOnCur + mCpuActiveCur) * GPS_ADJUST;
    }

    /**
     * @param level battery level
     * @return estimated wifi usage time
     */
    public double calculateWifiTime(int level) {
        double rest_cap = mBatteryCapacity * level / 100.0F;
        double device_con_cc = mWifiActiveCur + mCpuActiveCur + (hardwareUtil.getScreenBrightness() / 255.0) * mScreenFullCur;
        return rest_cap / device_con_cc;
    }

    public double calculateRadioTime(int level) {
        double rest_cap = mBatteryCapacity * level / 100.0F;
        double device_con_cc = mRadioActiveCur + mCpuActiveCur + (hardwareUtil.getScreenBrightness() / 255.0) * mScreenFullCur;
        return rest_cap / device_con_cc * RADIO_3G_NET_ADJUST;
    }

    public double calculateRadioTalkTime(int level) {
        double rest_cap = mBatteryCapacity * level / 100.0F;
        double device_con_cc = mRadioActiveCur + mCpuActiveCur + (hardwareUtil.getScreenBrightness() / 255.0) * mScreenFullCur;
        return rest_cap / device_con_cc * RADIO_3G_TALK_ADJUST;
    }

    public double calculateMusicPlayTime(int level) {
        return mBatteryCapacity * level / 100.0F / (mAudioCur + mCpuActiveCur) * RADIO_MUSIC_ADJUST;
    }

    public double calculateVedioPlayTime(int level) {
        return mBatteryCapacity * level / 100.0F / (mVideoCur + mCpuActiveCur) * RADIO_VEDIO_ADJUST;
    }

    public double calculateBluetoothTime(int level) {
        return mBatteryCapacity * level / 100.0F / (mBluetoothActiveCur + mCpuActiveCur) * RADIO_BLUETOOTH_ADJUST;
    }

    /**
     * Same formula and constants as calculateBluetoothTime.
     */
    public double calculateReadTime(int level) {
        return mBatteryCapacity * level / 100.0F / (mBluetoothActiveCur + mCpuActiveCur) * RADIO_BLUETOOTH_ADJUST;
    }

    public double getChargeTime(int level, boolean isUsbPlugged) {
        // Capacity still to fill. For example 3000 mAh at level 40 leaves 1800 mAh, which is 2.25
        // h over USB and 1.125 h on AC. Level 100 gives 0.
        double rest_cap = mBatteryCapacity * (100 - level) / 100.0F;
        double device_con_cc = isUsbPlugged ? USB_MA : AC_MA; // charge baseline data
        return rest_cap / device_con_cc;
    }
}
