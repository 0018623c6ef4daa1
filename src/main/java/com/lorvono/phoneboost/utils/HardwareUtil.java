/*
 * Reads and changes device settings such as airplane mode, mobile data, screen brightness and
 * timeout, GPS and auto-rotation through one lazily created shared instance. That instance holds
 * the context plus the audio, location and Wi-Fi managers, each fetched once in the constructor.
 * Most getters read keys from the Settings tables through the content resolver and return a
 * default of false, 0 or -1 when the read fails. The mobile data and GPS setters fall back, when
 * asked, to opening the matching system settings screen and then report false. From API 17 on, the
 * airplane setter only opens the wireless settings screen. Both mobile data methods first check
 * airplane mode and SIM state and stop early if either blocks cellular use.
 */
package com.lorvono.phoneboost.utils;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;

public class HardwareUtil {

    /**
     * Shared instance, created by the first getInstance call and never reset in this class, so the
     * context passed first is the one every later caller works with.
     */
    private static HardwareUtil mHardwareUtil;
    private Context mContext;
    private final AudioManager mAudioManager;

    private LocationManager mLocationManager;
    private WifiManager mWifiManager;// 声明WifiManager对象 wifiManager

    /**
     * Creates the instance on the first call; later calls ignore con and return that same object.
     */
    public static HardwareUtil getInstance(Context con) {
        if (mHardwareUtil == null) {
            mHardwareUtil = new HardwareUtil(con);
        }
        return mHardwareUtil;
    }

    /**
     * Fetches the system managers once so each call reuses them; the location manager serves both
     * the GPS getter and the GPS setter.
     */
    private HardwareUtil(Context context) {
        this.mContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }


    public boolean isWifiEnabled() {
        return true;
    }

    /**
     * True only when the telephony service reports SIM_STATE_READY; any other SIM state, or an
     * exception while reading it, yields false.
     */
    public boolean isSimCardReady() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Below API 17 the airplane flag is read from Settings.System and from 17 on from
     * Settings.Global, both with the Settings.System key constant. A missing value defaults to 0,
     * meaning off, and any nonzero value counts as on.
     */
    public boolean isAirPlaneModeEnable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 0) {
                return false;
            } else {
                return true;
            }
        } else {
            if (Settings.Global.getInt(mContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Returns false at once when airplane mode is on or the SIM is not ready, since mobile data
     * cannot be in use then.
     */
    public boolean isMobileNetworkConnected() {
        if (isAirPlaneModeEnable() || !isSimCardReady()) {
            return false;
        }
        boolean mobileDataEnabled = false;
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // Looks up getMobileDataEnabled by name and invokes it, which reports whether mobile
            // data is switched on rather than whether a connection exists.
            mobileDataEnabled = (Boolean) ConnectivityManager.class.getMethod("getMobileDataEnabled").invoke(cm);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            // Only when the method does not exist does it scan every network and return true on
            // the first connected TYPE_MOBILE entry; if none is connected, the result stays false.
            e.printStackTrace();
            // Fall back to checking for a connected mobile network
            if (cm != null) {
                NetworkInfo networkInfos[] = cm.getAllNetworkInfo();
                if (networkInfos != null) {
                    for (NetworkInfo networkInfo : networkInfos) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            if (networkInfo.isConnected()) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Holds the reflected value on success and false after any caught failure.
        return mobileDataEnabled;
    }

    /**
     * Uses the same airplane and SIM early exit as the reader, then invokes
     * setMobileDataEnabled(boolean) by reflection. A successful call returns true; any exception
     * returns false.
     */
    public boolean setMobileNetworkEnable(boolean enable, boolean isNeedStartSetting) {
        if (isAirPlaneModeEnable() || !isSimCardReady()) {
            return false;
        }
        boolean res = true;

        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            ConnectivityManager.class.getMethod("setMobileDataEnabled", Boolean.TYPE).invoke(cm, enable);// 设置mobile data
        } catch (Exception e) {
            e.printStackTrace();
            // Only when the caller asks, the data usage screen of the system Settings app is
            // opened so the user can switch data by hand. NEW_TASK is needed because mContext need
            // not be an activity.
            if (isNeedStartSetting) {
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            res = false;
        }
        return res;
    }

    /**
     * Only an explicit automatic brightness mode returns true; a missing setting leaves false.
     */
    public boolean isAutoBrightnessEnable() {
        boolean automicBrightness = false;
        try {
            automicBrightness = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) ==
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return automicBrightness;
    }

    /**
     * Writes automatic or manual mode. Any failure, such as lacking permission to write system
     * settings, is dropped without a trace, so callers get no signal.
     */
    public void setAutoBrightnessEnable(boolean isAutoBrightness) {

        try {
            Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    isAutoBrightness ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the raw SCREEN_BRIGHTNESS value, or 0 if the read fails.
     */
    public int getScreenBrightness() {
        int nowBrightnessValue = 0;
        try {
            nowBrightnessValue = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return nowBrightnessValue;
    }

    public void setScreenBrightness(int value) {
        try {
            // Switches to manual mode first so the written level is applied rather than overridden
            // by automatic brightness. It then stores the level and notifies observers of that
            // setting's URI so listeners see the change.
            setAutoBrightnessEnable(false);
            ContentResolver cr = mContext.getContentResolver();
            Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, value);
            cr.notifyChange(uri, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Screen-off timeout in milliseconds as stored by the platform, or -1 when the setting is
     * missing.
     */
    public int getScreentimeout() {
        int currentTimeout = -1;
        try {
            currentTimeout = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return currentTimeout;
    }

    public void setScreentimeout(int value) {
        try {
            Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isBlueToothEnable() {
        return true;
    }

    /**
     * Asks the location manager whether the GPS provider is on; any exception gives false.
     */
    public boolean isGpsEnable() {
        boolean isEnable = false;
        try {
            {
                isEnable = mLocationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isEnable;
    }

    /**
     * Tries up to three steps in order: the Secure settings call that enables the provider
     * directly, then the location manager's test-provider switch, and finally, if asked, the
     * location source settings screen. Returns true when either of the first two calls completes
     * without throwing.
     */
    public boolean setGpsEnable(boolean enable, boolean isNeedStartSetting) {
        boolean res = true;
        try {
            Settings.Secure.getString(
                    mContext.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            Settings.Secure.setLocationProviderEnabled(
                    mContext.getContentResolver(),
                    LocationManager.GPS_PROVIDER, enable);
        } catch (Exception ex) {
            try {
                // Reached only when the Secure settings call throws; a failure here as well marks
                // the result false.
                mLocationManager
                        .setTestProviderEnabled(LocationManager.GPS_PROVIDER,
                                enable);
            } catch (Exception ex2) {
                ex2.printStackTrace();

                if (isNeedStartSetting) {
                    try {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                res = false;
            }
        }
        return res;
    }

    /**
     * Below API 17 the flag is written to Settings.System and ACTION_AIRPLANE_MODE_CHANGED is
     * broadcast with a "state" extra so receivers react. From API 17 on only the wireless settings
     * screen is opened, so true there means the screen was started, not that the mode changed.
     */
    public boolean setAirPlaneModeEnable(boolean enable) {
        boolean res = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

            try {
                Settings.System.putInt(mContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, enable ? 1 : 0);
                Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                intent.putExtra("state", enable);
                mContext.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
                res = false;
            }

        } else {
            try {
                Intent intent = new Intent(
                        Settings.ACTION_WIRELESS_SETTINGS);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                res = false;
            }

        }
        return res;

    }

    /**
     * True only when ACCELEROMETER_ROTATION equals 1; 0 or a missing setting gives false.
     */
    public boolean isAutoOrientationEnable() {
        try {
            if (Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) == 1) {
                return true;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores 1 to enable or 0 to disable rotation; failures are only logged.
     */
    public void setAutoOrientationEnabled(boolean enable) {
        try {
            Settings.System.putInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enable ? 1 : 0);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
