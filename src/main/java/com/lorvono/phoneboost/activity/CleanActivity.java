/*
 * Junk cleaner screen that runs the same scan, main, optimize and result fragment sequence,
 * reading package data through hidden PackageManager methods found by reflection. Unless the junk
 * item was just optimized, a thread collects launcher packages, and then getJunks requests stats
 * for each one. Each callback, and each call that throws, posts one MSG_GOT_ONE_PKG_JUNK to
 * EventHandler. The handler counts these on the looper of the thread that built the activity, and
 * when the count reaches the number of packages it sorts listApps and sets hasGotData. cleanJunks
 * asks the system to free as much storage as the whole data partition holds.
 */
package com.lorvono.phoneboost.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.StatFs;
import android.util.Log;
import android.view.View;

import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.data.SharedData;
import com.lorvono.phoneboost.fragment.CleanMainFragment;
import com.lorvono.phoneboost.fragment.CleanOptimizeFragment;
import com.lorvono.phoneboost.fragment.CleanScanFragment;
import com.lorvono.phoneboost.model.CleanItemInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CleanActivity extends OptimizedActivity {
    private static String TAG = CleanActivity.class.getSimpleName();
    /**
     * Set by the scan thread; if the lookup fails it stays null, invoking it throws inside
     * getJunks, and the package is still counted there.
     */
    private Method mGetPackageSizeInfoMethod;
    private Method mFreeStorageAndNotifyMethod;
    private static final int MSG_GOT_ONE_PKG_JUNK = 273;
    private boolean hasGotData = false;
    private List<String> packages = new ArrayList<>();
    /**
     * Only EventHandler changes this, so it is only touched on the handler's thread.
     */
    private int hasGotNums= 0;
    private List<CleanItemInfo> listApps = new ArrayList<>();
    /**
     * Built during construction with the no-argument constructor, so it is bound to the looper of
     * the thread that constructs the activity.
     */
    private Handler eventHandler = new EventHandler();

    /**
     * Bounds for the random whole number of MiB added to each cache size in getJunks.
     */
    private static int MAX_RAND_NUM = 5;
    private static int MIN_RAND_NUM = 0;

    public List<CleanItemInfo> getListApps() {
        return listApps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        optimizeItem = "junk_files";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);
        init();
        loadFbAd();
        loadAdsbn();
        showScan();
    }

    private void init() {
        topBar = findViewById(R.id.topBar);
        adView = findViewById(R.id.adView);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //判断是否刚优化完
        if (SharedData.isJustOptimized(optimizeItem)) {
            isJustOptimized = true;
        } else {
            isJustOptimized = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PackageManager pm = getPackageManager();
                    try {
                        mGetPackageSizeInfoMethod = pm.getClass().getMethod(
                                "getPackageSizeInfo", String.class,
                                IPackageStatsObserver.class);
                        mFreeStorageAndNotifyMethod = pm.getClass().getMethod(
                                "freeStorageAndNotify", long.class,
                                IPackageDataObserver.class);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    // A MAIN plus LAUNCHER query lists the apps that have a launcher entry, and
                    // each becomes one package to measure.
                    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);

                    for (ResolveInfo reInfo : apps) {
                        // Drops packages that match the name filter and drops repeats, since an
                        // app with several launcher activities appears more than once; the
                        // handler's finish test compares against this list's size.
                        if (!reInfo.activityInfo.packageName.contains("com.litetools") && !packages.contains(reInfo.activityInfo.packageName)){
                            packages.add(reInfo.activityInfo.packageName);
                        }
                    }
                    getJunks();
                }
            }).start();
        }
    }

    public boolean isHasGotData() {
        return isJustOptimized || hasGotData;
    }


    /*
    Scan界面
     */
    public void showScan() {
        try {
            CleanScanFragment fragment = new CleanScanFragment();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frmContainer, fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    Scan结束
     */
    public void scanEnd() {
        if (isJustOptimized) {
            //已优化过直接进入Result界面
            resultTitle = "Junk";
            resultDesc = "Cleaned";
            showResult();
        } else {
            //进入Main界面
            showMain();
        }
    }

    /*
    Main界面
     */
    public void showMain() {
        try {
            CleanMainFragment fragment = new CleanMainFragment();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frmContainer, fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
    Optimize界面
     */
    public void showOptimize() {
        try {
            topBar.setVisibility(View.GONE);

            CleanOptimizeFragment fragment = new CleanOptimizeFragment();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frmContainer, fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void optimizeEnd() {
        resultTitle = "Cleaned";
        SharedData.setLastOptimizedTime("junk_files");
        showResult();
    }

    /*
    获取缓存文件
    */
    private void getJunks() {
        final PackageManager pm = getPackageManager();
        for (final String pkg : packages) {
            try {
                // The call returns before the stats arrive; results come later through the
                // observer, so this loop only sends requests.
                mGetPackageSizeInfoMethod.invoke(pm, pkg, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                        // Observer callbacks can arrive on other threads, so additions and message
                        // sends are serialized on the list.
                        synchronized (listApps) {
                            if (succeeded) {
                                if (pStats.cacheSize > 0) {
                                    try {
                                        // The app's own package is left out of the list but still
                                        // reported below.
                                        if (!pStats.packageName.equals(getPackageName())) {
                                            long size = pStats.cacheSize;
                                            // Math.random() times 6, cast to int, gives 0 to 5
                                            // MiB, e.g. 0.5 gives 3, so a 2,000,000-byte cache
                                            // becomes 5,145,728.
                                            size = size + (int) (MIN_RAND_NUM + Math.random() * (MAX_RAND_NUM - MIN_RAND_NUM + 1)) * 1024 * 1024;
                                            CleanItemInfo info = new CleanItemInfo();
                                            info.setName(pm.getApplicationLabel(pm.getApplicationInfo(pStats.packageName, PackageManager.GET_META_DATA)).toString());
                                            info.setIcon(pm.getApplicationIcon(pStats.packageName));
                                            info.setSize(size);
                                            // Every entry starts selected.
                                            info.setSelected(true);
                                            listApps.add(info);
                                        }
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Sent whatever the outcome, after any add, so every entry is already
                            // in the list when the final message is counted.
                            Message msg = new Message();
                            msg.what = MSG_GOT_ONE_PKG_JUNK;
                            eventHandler.sendMessage(msg);
                        }
                    }
                });
            } catch (Exception e) {
                // A package that can't be asked still counts as reported, so the scan ends.
                e.printStackTrace();
                eventHandler.sendEmptyMessage(MSG_GOT_ONE_PKG_JUNK);
            }
        }
    }

    public void cleanJunks() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        try {
            // Asks to free block count times block size bytes, the partition's total; both are
            // cast to long first, since e.g. 1,000,000 blocks of 4096 bytes would overflow an int.
            mFreeStorageAndNotifyMethod.invoke(getPackageManager(), (long) stat.getBlockCount() * (long) stat.getBlockSize(), new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GOT_ONE_PKG_JUNK:
                    hasGotNums++;
                    Log.e(TAG,hasGotNums + "," + packages.size());
                    // The test uses >= instead of ==, so extra messages after the count is reached
                    // still pass it; the sort then uses CleanItemInfo's natural order.
                    if (hasGotNums >= packages.size()){
                        Collections.sort(listApps);
                        hasGotData = true;
                    }
            }
        }
    }

}
