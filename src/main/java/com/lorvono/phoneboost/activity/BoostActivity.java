/*
 * Phone booster screen built like the battery one: fragments in frmContainer move from scan to
 * main to optimize, then to the inherited result. When SharedData does not report the booster item
 * as just optimized, init starts a thread that fills listApps from Helper with running apps and
 * their sizes. That thread then sets the volatile hasGotData, so isHasGotData turns true only
 * after the list is in place. optimizeEnd stores the optimize time under the booster key and shows
 * the result.
 */
package com.lorvono.phoneboost.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.data.SharedData;
import com.lorvono.phoneboost.fragment.BoostMainFragment;
import com.lorvono.phoneboost.fragment.BoostOptimizeFragment;
import com.lorvono.phoneboost.fragment.BoostScanFragment;
import com.lorvono.phoneboost.model.CleanItemInfo;
import com.lorvono.phoneboost.utils.CpuTool;
import com.lorvono.phoneboost.utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class BoostActivity extends OptimizedActivity {
    private static String TAG = BoostActivity.class.getSimpleName();
    private volatile boolean hasGotData = false;
    List<CleanItemInfo> listApps = new ArrayList<>();//运行缓存的APP


    public List<CleanItemInfo> getListApps() {
        return listApps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and init, which passes it to SharedData.isJustOptimized.
        optimizeItem = "phone_booster";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost);
        init();
        loadAdsbn();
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
                    // get processes running
                    listApps = Helper.getRunningAppsWithSize(BoostActivity.this);
                    hasGotData = true;
                }
            }).start();
        }
    }


    public boolean isHasGotData() {
        // True without waiting when just optimized, since no thread runs on that path.
        return isJustOptimized || hasGotData;
    }

    /*
    Scan界面
     */
    public void showScan() {
        try {
            // Unlike the battery scan, this one hides the top bar from the start.
            topBar.setVisibility(View.GONE);
            BoostScanFragment fragment = new BoostScanFragment();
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
        // A just-optimized visit skips the main and optimize fragments and shows the result with
        // fixed texts.
        if (isJustOptimized) {
            //已优化过直接进入Result界面
            resultTitle = "RAM";
            resultDesc = "Freed";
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
            BoostMainFragment fragment = new BoostMainFragment();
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

            BoostOptimizeFragment fragment = new BoostOptimizeFragment();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frmContainer, fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void optimizeEnd() {
        // resultDesc is not assigned here, so showResult gets whatever value the field already
        // holds.
        resultTitle = "Freed";
        // Same key as optimizeItem, the one init checks on a later visit.
        SharedData.setLastOptimizedTime("phone_booster");
        showResult();
    }

}
