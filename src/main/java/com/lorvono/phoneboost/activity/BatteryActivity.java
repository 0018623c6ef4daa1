/*
 * Battery saver screen that swaps fragments in frmContainer from scan to main to optimize, then to
 * the inherited result screen. Unless SharedData reports the battery item as just optimized, init
 * starts a thread that reads the battery level, estimates the remaining time and gathers running
 * apps and usage data into fields. The thread sets the volatile hasGotData last, so a caller that
 * sees isHasGotData return true also sees those fields. scanEnd goes straight to the result when
 * the item was just optimized, and to the main fragment otherwise. optimizeEnd records the time
 * and reports a fifth of the remaining time as gained.
 */
package com.lorvono.phoneboost.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;

import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.data.SharedData;
import com.lorvono.phoneboost.dialog.BatteryUsageDialog;
import com.lorvono.phoneboost.fragment.BatteryMainFragment;
import com.lorvono.phoneboost.fragment.BatteryOptimizeFragment;
import com.lorvono.phoneboost.fragment.BatteryScanFragment;
import com.lorvono.phoneboost.model.BatteryUsageInfo;
import com.lorvono.phoneboost.model.RunningAppInfo;
import com.lorvono.phoneboost.utils.CpuTool;
import com.lorvono.phoneboost.utils.Helper;
import com.lorvono.phoneboost.utils.SaverPowerCalculator;

import java.util.ArrayList;
import java.util.List;

public class BatteryActivity extends OptimizedActivity {
    private static String TAG = BatteryActivity.class.getSimpleName();
    private volatile boolean hasGotData = false;
    private int timePercent = 0;
    private double timeRemaining = 0;
    private String strTimeLeft = "";

    private List<RunningAppInfo> runningAppsInfoList = new ArrayList<>();
    private List<BatteryUsageInfo> batteryUsageInfoList = new ArrayList<>();

    public int getTimePercent() {
        return timePercent;
    }

    public String getStrTimeLeft() {
        return strTimeLeft;
    }

    public List<RunningAppInfo> getRunningAppsInfoList() {
        return runningAppsInfoList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first so the key is in place before super.onCreate runs and before init passes it to
        // SharedData.isJustOptimized.
        optimizeItem = "battery_saver";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);
        loadAdsbn();
        init();
        loadFbAd();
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
        //CPU冷却状态检测
        CpuTool.isCpuCool(this);

        //判断是否刚优化完
        if (SharedData.isJustOptimized(optimizeItem)) {
            isJustOptimized = true;
        } else {
            isJustOptimized = false;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // A null receiver returns the sticky ACTION_BATTERY_CHANGED intent without
                    // registering anything.
                    Intent batteryIntent = getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    // A scale of 1 is the fallback when the extra is missing, which keeps the
                    // percent division below from dividing by zero.
                    int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
                    timeRemaining = SaverPowerCalculator.getInstance(BatteryActivity.this).getTimeRemaining(level);
                    // Integer percent, e.g. level 45 of scale 50 gives 90.
                    timePercent = level * 100 / scale;
                    int remainingHrs = (int) timeRemaining;
                    // timeRemaining is in hours and its fraction becomes minutes, e.g. 3.75 gives
                    // 3 and 45, shown as "Remaining 3H45Min".
                    int remainMins = (int)((timeRemaining - (int)timeRemaining) * 60);
                    strTimeLeft = String.format("Remaining %dH%dMin", remainingHrs,remainMins);
                    runningAppsInfoList = Helper.getRunningApps(BatteryActivity.this);
                    batteryUsageInfoList = Helper.getBatteryUsageInfos(BatteryActivity.this);
                    hasGotData = true;
                }
            }).start();
        }
    }

    public boolean isHasGotData() {
        // Returns true at once on the just-optimized path, because no thread is started there and
        // hasGotData would stay false.
        return isJustOptimized || hasGotData;
    }

    /*
    Scan界面
     */
    public void showScan() {
        try {
            BatteryScanFragment fragment = new BatteryScanFragment();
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
            resultTitle = "Battery";
            resultDesc = "Saved";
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
            BatteryMainFragment fragment = new BatteryMainFragment();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frmContainer, fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showUsage(){
        try {
            BatteryUsageDialog.Builder builder = new BatteryUsageDialog.Builder(this);
            // Shows whatever list the scan thread has stored; before it finishes, or when it never
            // ran, this is the empty list from construction.
            builder.setListData(batteryUsageInfoList);
            BatteryUsageDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();
            sendEvent("battery_usage_dialog", "show");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /*
    Optimize界面
     */
    public void showOptimize() {
        try {
            topBar.setVisibility(View.GONE);

            BatteryOptimizeFragment fragment = new BatteryOptimizeFragment();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frmContainer, fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void optimizeEnd() {
        resultTitle = "Extended";
        // A fifth of the remaining hours, split into hours and minutes, e.g. 3.75 hours gives
        // 0.75, shown as 0H45Min.
        int remainMins = (int)((timeRemaining * 0.2 - (int)(timeRemaining * 0.2)) * 60);
        resultDesc = String.format("%dH%dMin", (int)(timeRemaining * 0.2),remainMins);
        // Uses the same "battery_saver" key that onCreate puts in optimizeItem and init checks.
        SharedData.setLastOptimizedTime("battery_saver");
        showResult();
    }
}
