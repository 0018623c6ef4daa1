/*
 * Static helpers over the app-wide preferences returned by MyApp.sharedPreferences(), storing
 * timestamps, counters and flags. Most checks pair with a setter: the setter stores
 * System.currentTimeMillis() under a key. The isJust check then reads it back with a default of 0
 * and reports whether less than an interval from Constant has passed, so the check is false until
 * the first set. Writes go through apply(), which updates the in-memory values at once and saves
 * to disk in the background, so a read right after a write sees the new value.
 */
package com.lorvono.phoneboost.data;

import android.content.SharedPreferences;
import android.util.Log;

import com.lorvono.phoneboost.MyApp;

/**
 *  SharedPreferences IO
 **/
public class SharedData {
    //判断是刚优化过的选项
    public static boolean isJustOptimized(String key) {
        // The optimized_item_ prefix keeps item timestamps apart from the fixed keys, so
        // cpu_cooler is stored as optimized_item_cpu_cooler; any string works as the key.
        long lastTime = MyApp.sharedPreferences().getLong("optimized_item_" + key, 0);
        return System.currentTimeMillis() - lastTime < Constant.MIN_OPTIMIZE_INTERVAL;
    }

    //设置优化结束时间
    public static void setLastOptimizedTime(String key) {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putLong("optimized_item_" + key, System.currentTimeMillis());
        editor.apply();
    }

    //判断是否刚展示广告
    public static boolean isJustAlertAd() {
        // Logged at error level on every call, whether or not the window is still open.
        long lastTime = MyApp.sharedPreferences().getLong(Constant.KEY_LAST_ALERT_AD_TIME, 0);
        Log.e(Constant.KEY_LAST_ALERT_AD_TIME, ":" + lastTime);
        boolean ret = (System.currentTimeMillis() - lastTime) < Constant.MIN_ALERT_AD_INTERVAL;
        if (ret) Log.e("AD: ", "just alert");
        return ret;
    }

    public static boolean isJustMomentAlertAd() {
        long lastTime = MyApp.sharedPreferences().getLong(Constant.KEY_LAST_ALERT_AD_TIME, 0);
        Log.e(Constant.KEY_LAST_ALERT_AD_TIME, ":" + lastTime);
        // Uses the same stored time as isJustAlertAd but a 180,000 ms window. For an ad shown 5
        // minutes ago, 300,000 ms have passed: false here, yet true in isJustAlertAd, whose window
        // is 1,800,000 ms.
        boolean ret = (System.currentTimeMillis() - lastTime) < Constant.JUST_MOMENT_ALERT_AD_INTERVAL;
        if (ret) Log.e("AD: ", "just moment alert");
        return ret;
    }

    //保存广告展示时间
    public static void setLastAlertAdTime(){
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        // This one timestamp feeds both isJustAlertAd and isJustMomentAlertAd.
        editor.putLong(Constant.KEY_LAST_ALERT_AD_TIME, System.currentTimeMillis());
        editor.apply();
    }

    //判断是否刚弹过rate dialog
    public static boolean isJustShowRate() {
        long lastTime = MyApp.sharedPreferences().getLong(Constant.KEY_LAST_SHOW_RATE_TIME, 0);
        Log.e(Constant.KEY_LAST_SHOW_RATE_TIME, ":" + lastTime);
        // The window widens with each cancel: 0 cancels gives 6 hours, and 2 cancels give 6 × 3 =
        // 18 hours. A stored time later than now makes the difference negative, which also counts
        // as just shown.
        boolean ret = (System.currentTimeMillis() - lastTime) < (Constant.MIN_SHOW_RATE_INTERVAL * (getCancelRateTimes() + 1));
        if (ret) Log.e("RATE: ", "just show");
        return ret;
    }

    public static void setLastShowRateTime(){
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putLong(Constant.KEY_LAST_SHOW_RATE_TIME, System.currentTimeMillis());
        editor.apply();
    }

    //获取拒绝评级次数
    public static int getCancelRateTimes(){
        return MyApp.sharedPreferences().getInt(Constant.KEY_CANCEL_RATE_TIMES, 0);
    }

    //添加拒绝评级次数
    public static void addCancelRateTimes(){
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        // Reads, adds one and writes back; apply makes the new count visible to the next
        // getCancelRateTimes call at once.
        editor.putInt(Constant.KEY_CANCEL_RATE_TIMES, MyApp.sharedPreferences().getInt(Constant.KEY_CANCEL_RATE_TIMES, 0) + 1);
        editor.apply();
    }

    //判断是否点过ok评级
    public static boolean isClickedRate(){
        // Only setClickedRate writes this key, always as true, so once set it stays true.
        return MyApp.sharedPreferences().getBoolean(Constant.KEY_HAS_CLICK_RATE, false);
    }

    public static void setClickedRate(){
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putBoolean(Constant.KEY_HAS_CLICK_RATE, true);
        editor.apply();
    }

    //判断是否刚启动过
    public static boolean isJustActived() {
        long lastTime = MyApp.sharedPreferences().getLong(Constant.KEY_LAST_ACTIVE_TIME, 0);
        Log.e(Constant.KEY_LAST_ACTIVE_TIME, ":" + lastTime);
        // Six-hour window of 21,600,000 ms, restarted by each setLastActiveTime.
        boolean ret = (System.currentTimeMillis() - lastTime) < Constant.MIN_ACTIVE_INTERVAL;
        if (ret) Log.e("AD: ", "just active");
        return ret;
    }

    //保存启动时间
    public static void setLastActiveTime(){
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putLong(Constant.KEY_LAST_ACTIVE_TIME, System.currentTimeMillis());
        editor.apply();
    }

    //判断是否刚刚推送过通知
    public static boolean isJustNotificationed() {
        // Compared against 86,400,000 ms, so a notification sent at noon keeps this true until
        // noon the next day.
        long lastTime = MyApp.sharedPreferences().getLong(Constant.KEY_LAST_NOTIFICATION_TIME, 0);
        Log.e(Constant.KEY_LAST_NOTIFICATION_TIME, ":" + lastTime);
        boolean ret = (System.currentTimeMillis() - lastTime) < Constant.MIN_NOTIFICATION_INTERVAL;
        if (ret) Log.e("AD: ", "just active");
        return ret;
    }

    //保存推送时间
    public static void setLastNotificationTime(){
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putLong(Constant.KEY_LAST_NOTIFICATION_TIME, System.currentTimeMillis());
        editor.apply();
    }



    //获取推送次数
    public static int getNotificationTimes(){
        return MyApp.sharedPreferences().getInt(Constant.KEY_NOTIFICATION_TIMES, 0);
    }

    //保存推送次数递增
    public static void addNotificationTimes(){
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        // The counter grows by one per call and is never reset in this class.
        editor.putInt(Constant.KEY_NOTIFICATION_TIMES, MyApp.sharedPreferences().getInt(Constant.KEY_NOTIFICATION_TIMES, 0) + 1);
        editor.apply();
    }

    //获取通知栏开关状态
    public static boolean isNotificationToggle(){
        // Defaults to false, so the toggle stays off until setNotificationToggle(true) is saved.
        return MyApp.sharedPreferences().getBoolean(Constant.KEY_SETTING_NOTIFICATION_TOGGLE, false);
    }

    public static void setNotificationToggle(boolean val){
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putBoolean(Constant.KEY_SETTING_NOTIFICATION_TOGGLE, val);
        editor.apply();
    }

    //获取温度单位
    public static int getTempType(){
        // Falls back to TEMP_TYPE_FAHRENHEIT (2) when nothing is stored; setTempType saves any int
        // without checking it.
        return MyApp.sharedPreferences().getInt(Constant.KEY_SETTING_TEMP_TYPE, Constant.TEMP_TYPE_FAHRENHEIT);
    }


    public static void setTempType(int val){
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putInt(Constant.KEY_SETTING_TEMP_TYPE, val);
        editor.apply();
    }

    //获取添加boost shortcut标记
    public static boolean isAddedBoostShortcut(){
        // Stays false until setAddedBoostShortcut runs; nothing in this class clears it.
        return MyApp.sharedPreferences().getBoolean(Constant.KEY_HAS_ADD_BOOST_SHORTCUT, false);
    }

    public static void setAddedBoostShortcut(){
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putBoolean(Constant.KEY_HAS_ADD_BOOST_SHORTCUT, true);
        editor.apply();
    }
}
