/*
 * Groups static helpers for unit conversion, network and package status, memory and storage
 * figures, and lists of running launchable apps. The three app-list methods share one approach:
 * they combine launcher activities from the package manager with running processes from
 * ProcessManager, skip packages whose name contains a fixed prefix, and drop duplicates.
 * getBatteryUsageInfos measures each app through getAppProcessTime, which reads CPU tick counters
 * from /proc and uses string2Long to turn bad fields into 0. Storage figures come back as
 * StorageInfo totals and free bytes, which convertStorage can format for display.
 */
package com.lorvono.phoneboost.utils;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;

import com.lorvono.phoneboost.activity.WebViewActivity;
import com.lorvono.phoneboost.model.BatteryUsageInfo;
import com.lorvono.phoneboost.model.CleanItemInfo;
import com.lorvono.phoneboost.model.RunningAppInfo;
import com.lorvono.phoneboost.model.StorageInfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Helper {

    /**
     * Width in physical pixels from the current display metrics, returned as a float.
     */
    final public static float getScreenWidth(Context c) {
        return c.getResources().getDisplayMetrics().widthPixels;
    }


    final public static float getScreenHeight(Context c) {
        return c.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Adds 0.5 so that a later int cast rounds to nearest. For example, 3 dp at density 1.5 gives
     * 4.5 + 0.5 = 5.0, which casts to 5.
     */
    final public static float dp2px(Resources res, float dp) {
        final float scale = res.getDisplayMetrics().density;
        return (dp * scale + 0.5f);
    }

    /**
     * Uses the same +0.5 rounding offset: 45 px at density 3 gives 15.5, so an int cast yields 15.
     */
    final public static float px2dp(Resources res, float px) {
        final float scale = res.getDisplayMetrics().density;
        return (px / scale + 0.5f);
    }


    /**
     * Uses scaledDensity, which includes the user's font scale, and adds no rounding offset.
     */
    final public static float sp2px(Resources resources, float sp) {
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

    /**
     * Falls back to "1.0" when the package lookup throws.
     */
    final public static String getVersion(Context c) {
        String version = "1.0";
        try {
            PackageManager manager = c.getPackageManager();
            PackageInfo info = manager
                    .getPackageInfo(c.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }


    /**
     * Counts a network that is still connecting as connected. Any Throwable, including a missing
     * service, gives false.
     */
    final public static boolean isNetWorkConnected(Context c) {
        try {
            ConnectivityManager cm = (ConnectivityManager) c
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnectedOrConnecting()) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks only the TYPE_WIFI entry; when there is no such network info, it returns false.
     */
    final public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;
    }

    /**
     * Parses the first line of /proc/meminfo, whose second whitespace-separated field is the total
     * in kilobytes, and multiplies by 1024 to get bytes. For example, "MemTotal: 3891212 kB" gives
     * 3984601088. Any read or parse failure returns 0.
     */
    final public static long getTotalMemory(Context context) {
        long mTotal = 0;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String[] array = reader.readLine().split("\\s+");
            mTotal = Integer.valueOf(array[1]);
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mTotal * 1024;
    }

    /**
     * Available memory in bytes, as reported by ActivityManager.MemoryInfo.availMem.
     */
    final public static long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * Multiplies block counts by block size for the data partition; both factors are long, so
     * large partitions do not overflow.
     */
    final public static StorageInfo getSystemSpaceInfo(Context c) {
        // 获得path目录的路径
        File path = Environment.getDataDirectory();
        StatFs statFs = new StatFs(path.getPath());


        long blockSize = statFs.getBlockSize();
        // 获得全部的空间大小，以及可用空间的大小
        long totalBlocks = statFs.getBlockCount();
        long availableBlocks = statFs.getAvailableBlocks();
        long mTotal = totalBlocks * blockSize;

        long mAvail = blockSize * availableBlocks;
        StorageInfo si = new StorageInfo();

        si.total = mTotal;
        si.free = mAvail;
        return si;


    }

    /**
     * Returns null unless external storage is removable and mounted, so non-removable primary
     * storage reports nothing. A StatFs IllegalArgumentException also yields null.
     */
    final public static StorageInfo getSDCardInfo() {
        //得到当前外部存储设备的目录（ /SDCARD ）
        boolean isCanWrite = false;

        if (Environment.isExternalStorageRemovable()) {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                isCanWrite = true;
            }
        }
        if (isCanWrite) {
            File SDCardDir = null;
            try {
                SDCardDir = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(SDCardDir.getPath());
                long nTotalBlocks = statFs.getBlockCount();
                long nBlocSize = statFs.getBlockSize();
                long nAvailaBlock = statFs.getAvailableBlocks();
                StorageInfo si  = new StorageInfo();
                si.total = nTotalBlocks * nBlocSize;
                si.free = nAvailaBlock * nBlocSize;

                return si;
            } catch (IllegalArgumentException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Picks the largest binary unit that fits, and MB and KB values above 100 drop the decimal.
     * For example, 157286400 bytes is 150.0 MB and shows as "150 MB", 1610612736 shows as "1.5
     * GB", and 512 shows as "512 B". String.format uses the default locale for the decimal
     * separator.
     */
    final public static String convertStorage(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;

        if (size >= gb) {
            return String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else
            return String.format("%d B", size);
    }

    /**
     * Maps codes 0 to 3 to fixed names; any other code comes back as its decimal string, so the
     * result is never null.
     */
    final public static String getAdmobErrorMsgByCode(int errorCode) {
        String msg = null;

        switch (errorCode) {
            case 0:
                msg = "internal_error";
                break;
            case 1:
                msg = "invalid_request";
                break;
            case 2:
                msg = "network_error";
                break;
            case 3:
                msg = "no_fill";
                break;
            default:
                msg = "" + errorCode;
        }
        return msg;
    }

    /**
     * Gathers distinct running package names, skipping the fixed prefix and any entry whose name
     * lookup throws. Then it keeps launcher activities from those packages, so a package with two
     * launcher activities yields two entries. The list is sorted by RunningAppInfo's natural
     * ordering.
     */
    final public static List<RunningAppInfo> getRunningApps(Context c) {

        List<RunningAppInfo> runningAppsInfoList = new ArrayList<RunningAppInfo>();
        List<String> pkgs = new ArrayList<String>();

        List<ProcessManager.Process> appsProcess = ProcessManager.getRunningApps();
        for (ProcessManager.Process p : appsProcess) {
            try {
                if (!p.getPackageName().contains("com.litetools")) {
                    if (!pkgs.contains(p.getPackageName()))
                        pkgs.add(p.getPackageName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Skips the launcher query entirely when no package qualified.
        if (pkgs.size() > 0) {
            PackageManager pm = c.getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);


            List<ResolveInfo> reInfoList = pm.queryIntentActivities(
                    mainIntent, 0);

            for (ResolveInfo reInfo : reInfoList) {
                if (pkgs.contains(reInfo.activityInfo.packageName)) {
                    RunningAppInfo info = new RunningAppInfo();
                    info.setName(reInfo.loadLabel(pm).toString());
                    info.setIcon(reInfo.loadIcon(pm));
                    runningAppsInfoList.add(info);
                }
            }

        }

        Collections.sort(runningAppsInfoList);
        return runningAppsInfoList;
    }

    /**
     * Asks ActivityManager to kill background processes for each package ProcessManager reports,
     * which needs the KILL_BACKGROUND_PROCESSES permission. An exception midway stops the loop and
     * leaves later packages untouched.
     */
    final public static void killAllProcesses(Context c) {
        try {

            ActivityManager mActivityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);

            List<ProcessManager.Process> appProcess = ProcessManager.getRunningProcesses();
            for (ProcessManager.Process p : appProcess) {
                mActivityManager.killBackgroundProcesses(p.getPackageName());

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * NameNotFoundException leaves packageInfo null, so an unknown name gives false.
     */
    final public static boolean isPkgInstalled(Context c, String pkgName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = c.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    // Horizontal shake animation
    @SuppressLint("NewApi")
    final public static ObjectAnimator nope(View view) {
        // Builds a shake of 8 dp converted to whole pixels, alternating sign at six keyframes
        // between 10% and 90% of 250 ms and resting at 0 at both ends. The caller must start the
        // returned animator.
        int delta = (int) Helper.dp2px(view.getContext().getResources(), 8);

        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.10f, -delta),
                Keyframe.ofFloat(.26f, delta),
                Keyframe.ofFloat(.42f, -delta),
                Keyframe.ofFloat(.58f, delta),
                Keyframe.ofFloat(.74f, -delta),
                Keyframe.ofFloat(.90f, delta),
                Keyframe.ofFloat(1f, 0f)
        );
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX).setDuration(250);
    }


    /**
     * Collects launcher package names, then walks running processes and skips the fixed prefix and
     * packages without a launcher activity. An app whose label is already listed is skipped, so
     * several processes of one app yield one entry: the first one with nonzero memory. Each entry
     * starts selected, and the list is sorted by CleanItemInfo's natural ordering.
     */
    final public static List<CleanItemInfo> getRunningAppsWithSize(Context c) {
        List<CleanItemInfo> infoList = new ArrayList<CleanItemInfo>();

        List<String> pkgs = new ArrayList<String>();


        PackageManager pm = c.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);


        List<ResolveInfo> reInfoList = pm.queryIntentActivities(
                mainIntent, 0);

        for (ResolveInfo reInfo : reInfoList) {
            if (!pkgs.contains(reInfo.activityInfo.packageName)) {
                pkgs.add(reInfo.activityInfo.packageName);
            }
        }


        ActivityManager activityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        List<ProcessManager.Process> appsProcess = ProcessManager.getRunningApps();
        for (ProcessManager.Process p : appsProcess) {
            try {

                if (!p.getPackageName().contains("com.litetools") && pkgs.contains(p.getPackageName())) {
                    boolean isAdded = false;
                    ApplicationInfo info = p.getApplicationInfo(c, PackageManager.GET_UNINSTALLED_PACKAGES);
                    for (CleanItemInfo i : infoList) {
                        if (i.getName().equals(info.loadLabel(pm).toString())) {
                            isAdded = true;
                            break;
                        }
                    }
                    if (!isAdded) {

                        int[] pids = new int[1];
                        pids[0] = p.pid;
                        android.os.Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(pids);
                        // Private dirty memory is reported in kilobytes: 20480 KB becomes 20971520
                        // bytes. Entries of 0 bytes are dropped below.
                        long size = memoryInfo[0].getTotalPrivateDirty() * 1024;

                        if (size > 0) {
                            CleanItemInfo i = new CleanItemInfo();
                            i.setName(info.loadLabel(pm).toString());
                            i.setPackageName(p.getPackageName());
                            i.setIcon(info.loadIcon(pm));
                            i.setSize(size);
                            i.setSelected(true);
                            infoList.add(i);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

        Collections.sort(infoList);
        return infoList;
    }

    /**
     * True for null or zero length; text made only of whitespace counts as non-empty.
     */
    final public static boolean isEmptyStr(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * Does nothing for a null or empty URL. Otherwise it starts WebViewActivity with the extras
     * "webTittleString" and "webUriString", which the activity must read with exactly this
     * spelling. NEW_TASK lets a non-activity context start it, and any launch failure is
     * swallowed.
     */
    final public static void openWebUrl(Context context, String title, String urlStr) {
        if (Helper.isEmptyStr(urlStr)) {
            return;
        }

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webTittleString", title);
        intent.putExtra("webUriString", urlStr);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Throwable e) {

        }
    }

    /**
     * Uses the same launcher, prefix and label filtering as getRunningAppsWithSize, but each entry
     * records CPU ticks from getAppProcessTime, and apps with 0 ticks are dropped. Unlike the
     * other lists, this one is returned unsorted.
     */
    final public static ArrayList<BatteryUsageInfo> getBatteryUsageInfos(Context c) {
        ArrayList<BatteryUsageInfo> infoList = new ArrayList<BatteryUsageInfo>();

        List<String> pkgs = new ArrayList<String>();


        PackageManager pm = c.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);


        List<ResolveInfo> reInfoList = pm.queryIntentActivities(
                mainIntent, 0);

        for (ResolveInfo reInfo : reInfoList) {
            if (!pkgs.contains(reInfo.activityInfo.packageName)) {
                pkgs.add(reInfo.activityInfo.packageName);
            }
        }


        List<ProcessManager.Process> appsProcess = ProcessManager.getRunningApps();
        for (ProcessManager.Process p : appsProcess) {
            try {


                if (!p.getPackageName().contains("com.litetools") && pkgs.contains(p.getPackageName())) {

                    boolean isAdded = false;
                    ApplicationInfo info = p.getApplicationInfo(c, PackageManager.GET_UNINSTALLED_PACKAGES);
                    for (BatteryUsageInfo i : infoList) {
                        if (i.getName().equals(info.loadLabel(pm).toString())) {
                            isAdded = true;
                            break;
                        }
                    }
                    if (!isAdded) {

                        long processTime = Helper.getAppProcessTime(p.pid);
                        if (processTime > 0) {
                            BatteryUsageInfo i = new BatteryUsageInfo();
                            i.setName(info.loadLabel(pm).toString());
                            i.setIcon(info.loadIcon(pm));
                            i.setProcessTime(processTime);
                            infoList.add(i);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

        return infoList;
    }

    // Sums utime, stime, cutime and cstime from /proc/<pid>/stat
    public static long getAppProcessTime(int pid) {
        FileInputStream is = null;
        ByteArrayOutputStream bos = null;
        // Reads the whole stat file of the given pid into memory in 1024-byte chunks.
        String path = "/proc/" + pid + "/stat";
        String content = null;
        try {
            is = new FileInputStream(path);
            byte[] buffer = new byte[1024];
            int len = 0;
            bos = new ByteArrayOutputStream();
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            content = bos.toString();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // A failed open or read leaves content null, so the result is 0.
        if (content == null) {
            return 0;
        }
        // Splitting on single spaces puts utime, stime, cutime and cstime at indexes 13 to 16, so
        // fewer than 17 fields returns 0.
        String[] fields = content.split(" ");
        if (fields == null || fields.length < 17) {
            return 0;
        }
        long utime = string2Long(fields[13]);
        long stime = string2Long(fields[14]);
        long cutime = string2Long(fields[15]);
        long cstime = string2Long(fields[16]);

        // For example, the values 120, 45, 0 and 0 sum to 165 clock ticks.
        return utime + stime + cutime + cstime;

    }

    /**
     * Non-numeric text gives 0 instead of throwing, so a malformed field adds nothing to the sum.
     */
    private static long string2Long(String s) {
        long processTime = 0;
        try {

            processTime = Long.parseLong(s);
        } catch (NumberFormatException e) {
        }
        return processTime;
    }
}
