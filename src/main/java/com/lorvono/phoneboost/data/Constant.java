/*
 * Holds shared constants: int millisecond intervals and preference key names read by SharedData,
 * and temperature unit codes. It also holds fixed strings for optimize items, launch entrances, ad
 * positions and states, event names and their values, notification toggle items and recommended
 * apps. The largest interval, 24 hours, is 86,400,000 ms, which stays below the int maximum of
 * about 2.1 billion.
 */
package com.lorvono.phoneboost.data;

public class Constant {
    /**
     * Shorter than MIN_ALERT_AD_INTERVAL, but checked against the same stored time,
     * KEY_LAST_ALERT_AD_TIME.
     */
    public static final int JUST_MOMENT_ALERT_AD_INTERVAL = 180 * 1000;    // 180s

    /**
     * Preferences file name, equal to the app's package name.
     */
    public static final String SHARED_PREFERENCES_NAME = "com.lorvono.phoneboost";
    /**
     * A key passed to SharedData.isJustOptimized counts as just optimized for this long after
     * setLastOptimizedTime; 3 × 60 × 1000 = 180,000 ms.
     */
    public static final int MIN_OPTIMIZE_INTERVAL = 3 * 60 * 1000;    // 3min
    public static final int MIN_ALERT_AD_INTERVAL = 30 * 60 * 1000;    // 30min
    /**
     * Base window for the rate prompt. SharedData.isJustShowRate multiplies it by the cancel count
     * plus one, so 21,600,000 ms becomes 43,200,000 after one cancel.
     */
    public static final int MIN_SHOW_RATE_INTERVAL = 3600 * 6 * 1000;    // 6hour
    public static final int MIN_ACTIVE_INTERVAL = 3600 * 6 * 1000;    // 6hour
    /**
     * Spacing between notifications, checked by SharedData.isJustNotificationed.
     */
    public static final int MIN_NOTIFICATION_INTERVAL = 3600 * 24 * 1000;    // 24hour

    /**
     * Keys for stored millisecond timestamps; a SharedData setter writes each one with the current
     * time, and each is read back with 0 as the default.
     */
    public static final String KEY_LAST_ALERT_AD_TIME = "last_alert_ad_time";
    public static final String KEY_LAST_SHOW_RATE_TIME = "last_show_rate_time";
    public static final String KEY_LAST_ACTIVE_TIME = "last_active_time";
    public static final String KEY_LAST_NOTIFICATION_TIME = "last_notification_time";

    /**
     * Int counters that SharedData increments by one per call.
     */
    public static final String KEY_CANCEL_RATE_TIMES = "cancel_rate_times";
    public static final String KEY_NOTIFICATION_TIMES = "notification_times";

    /**
     * Boolean flags that SharedData only ever sets to true.
     */
    public static final String KEY_HAS_CLICK_RATE = "has_click_rate";
    public static final String KEY_HAS_ADD_BOOST_SHORTCUT = "has_add_boost_shortcut";


    /**
     * When never saved, the notification toggle reads as false and the temperature unit as
     * TEMP_TYPE_FAHRENHEIT.
     */
    public static final String KEY_SETTING_NOTIFICATION_TOGGLE = "setting_notification_toggle";
    public static final String KEY_SETTING_TEMP_TYPE = "setting_temp_type";


    /**
     * Stored under KEY_SETTING_TEMP_TYPE; getTempType returns any other int saved there unchanged.
     */
    public static final int TEMP_TYPE_CELSIUS = 1; // 摄氏度类型
    public static final int TEMP_TYPE_FAHRENHEIT = 2; // 华氏度类型


    // 优化项类型
    public static final String OPTIMIZE_CPU_COOLER = "cpu_cooler";
    /**
     * Used as a key for SharedData.isJustOptimized or setLastOptimizedTime, a value becomes the
     * suffix of the stored key, for example optimized_item_cpu_cooler.
     */
    public static final String OPTIMIZE_PHONE_BOOSTER = "phone_booster";
    public static final String OPTIMIZE_JUNK_FILES = "junk_files";
    public static final String OPTIMIZE_BATTERY_SAVER = "battery_saver";

    // 优化完成项事件Key
    public static final String CLICK_CPU_COOLER = "cpu_cooler";
    /**
     * The first four values equal the OPTIMIZE_ values above, so the two groups compare equal as
     * strings.
     */
    public static final String CLICK_PHONE_BOOSTER = "phone_booster";
    public static final String CLICK_JUNK_FILES = "junk_files";
    public static final String CLICK_BATTERY_SAVER = "battery_saver";
    public static final String CLICK_SETTING = "setting";

    public static final String CLICK_SETTING_RATE = "setting_rate";
    public static final String CLICK_RESULT_RATE = "result_rate";

    public static final String OPTIMIZE_BUNDLE_KEY = "optimize_bunlde_key";

    public static final String OPTIMIZE_BUNDLE_FIELD_ENTRANCE = "optimize_bunlde_field_entrance";
    public static final String ENTRANCE_MAIN = "entrance_main";
    public static final String ENTRANCE_RESULT = "entrance_result";
    public static final String ENTRANCE_SHORTCUT = "entrance_shortcut";
    public static final String ENTRANCE_LOCAL_NOTIFICATION = "entrance_local_notification";
    public static final String ENTRANCE_TOGGLE_NOTIFICATION = "entrance_toggle_notification";

    // 广告事件Key
    public static final String AD_POS_INTERSTITIAL = "pos_interstitial";
    /**
     * Ad position names; the groups that follow give ad states, request and display kinds, and
     * unit names, all as plain strings.
     */
    public static final String AD_POS_RESULT = "pos_result";
    public static final String AD_POS_SETTING = "pos_setting";
    public static final String AD_POS_SHORTCUT_RESULT = "pos_shortcut_result";


    public static final String AD_LOAD = "load"; //广告请求
    public static final String AD_SHOW = "show"; //广告展示
    public static final String AD_CLICK = "click"; //广告点击
    public static final String AD_NO_NETWORK = "no_network"; //广告请求无网络
    public static final String AD_NO_FILL = "no_fill"; //广告请求无填充
    public static final String AD_ERROR = "error"; //广告其他错误
    public static final String AD_CLOSE = "close"; //广告关闭

    public static final String AD_REQUEST = "request";
    public static final String AD_SHOW_FB = "show_fb"; //展示Facebook广告
    public static final String AD_SHOW_ADMOB = "show_admob";//展示Admob广告

    public static final String AD_UNIT_INTER_ADMOB = "unit_inter_admob";
    public static final String AD_UNIT_RESULT_ADMOB = "unit_result_admob";
    public static final String AD_UNIT_SHORTCUT_FB = "unit_shortcut_fb";
    public static final String AD_UNIT_SETTING_ADMOB = "unit_setting_admob";


    public static final String AD_UNIT_INTER_FB = "unit_inter_fb";
    public static final String AD_UNIT_RESULT_FB = "unit_result_fb";
    public static final String AD_UNIT_SETTING_FB = "unit_setting_fb";

    // event send
    public static final String EVENT_RECOMMEND = "recommend";
    /**
     * Event names; EVENT_CLICK holds the same string as AD_CLICK, and EVENT_RECOMMEND the same as
     * nothing else here.
     */
    public static final String EVENT_UNINSTALL_REMIND = "uninstall_remind";
    public static final String EVENT_RATE_DIALOG = "rate_dailog";
    public static final String EVENT_BATTERY_USAGE_DIALOG = "battery_usage_dialog";
    public static final String EVENT_TEMP_UNIT_DIALOG = "temp_unit_dialog";
    public static final String EVENT_PACKAGES_CHANGE = "packages_change";
    public static final String EVENT_BOOST_SHORTCUT = "boost_shortcut";
    public static final String EVENT_CLICK = "click";
    public static final String EVENT_ENTRANCE = "entrance";


    // 通知栏item
    public static final String NOTIFICATION_TOGGLE_BOOST = "com.lorvono.phoneboost.notification.toggle.boost";
    /**
     * Unlike the other strings in this class, these carry the package name as a prefix.
     */
    public static final String NOTIFICATION_TOGGLE_CLEAN = "com.lorvono.phoneboost.notification.toggle.clean";
    public static final String NOTIFICATION_TOGGLE_COOLING = "com.lorvono.phoneboost.notification.toggle.cooling";
    public static final String NOTIFICATION_TOGGLE_FLASHLIGHT = "com.lorvono.phoneboost.notification.toggle.flashlight";
    public static final String NOTIFICATION_TOGGLE_WIFI = "com.lorvono.phoneboost.notification.toggle.wifi";


    //推荐app name
    public static final String RECOMMEND_APPLOCK = "applock";
    public static final String RECOMMEND_BATTERY = "battery";
    public static final String RECOMMEND_SPEED_TEST = "peed_test";

    //推荐app pkg
    public static final String RECOMMEND_APPLOCK_PKG = "com.litetools.applock";
    /**
     * Package names of other apps, paired by order with the three RECOMMEND_ names above.
     */
    public static final String RECOMMEND_BATTERY_PKG = "com.litetools.battery";
    public static final String RECOMMEND_SPEED_TEST_PKG = "wifi.speedtest.internet.wifi.analyzer.bandwidth";

    public static final String PACKAGES_CHANGE_ADD = "add";
    public static final String PACKAGES_CHANGE_REMOVE = "remove";


    /**
     * Value strings repeat across groups: show appears in the uninstall remind, rate dialog,
     * temperature unit dialog and battery usage dialog groups, so a value alone does not tell
     * which group it came from.
     */
    public static final String UNINSTALL_REMIND_SHOW = "show";
    public static final String UNINSTALL_REMIND_CANCEL = "cancel";
    public static final String UNINSTALL_REMIND_ENTER = "enter";


    public static final String RATE_DIALOG_SHOW = "show";
    public static final String RATE_DIALOG_OK = "ok";
    public static final String RATE_DIALOG_CANCEL = "cancel";


    public static final String TEMP_UNIT_DIALOG_SHOW = "show";
    /**
     * Short codes for the two temperature choices, separate from the int TEMP_TYPE_ codes that are
     * saved in preferences.
     */
    public static final String TEMP_UNIT_DIALOG_C = "c";
    public static final String TEMP_UNIT_DIALOG_F = "f";


    public static final String BATTERY_USAGE_DIALOG_SHOW = "show";



    public static final String BOOST_SHORTCUT_SHOW_AD = "show_ad";
    public static final String BOOST_SHORTCUT_SHOW_RESULT = "show_result";
    public static final String BOOST_SHORTCUT_CANCEL = "cancel";
    public static final String BOOST_SHORTCUT_OPEN = "open";


    /**
     * Plain names with no package prefix, unlike the NOTIFICATION_TOGGLE_ strings.
     */
    public static final String LOCAL_NOTIFICATION_ITEM = "local_notification_item";
    public static final String LOCAL_NOTIFICATION_CANCELLED = "local_notification_cancelled";
    public static final String LOCAL_NOTIFICATION_CLICKED = "local_notification_clicked";



}
