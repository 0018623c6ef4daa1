/*
 * Runs the CPU cooler screen as a chain of fragments swapped into one container: a scan fragment
 * first, then either the result view when this item was optimized recently or the main cooler
 * fragment, then an optimize fragment and finally the result. When no recent optimization is
 * recorded, init starts a background thread that fills cpuTemp and the running-app list and then
 * sets hasGotData, which isHasGotData reports to callers. optimizeEnd derives the drop shown in
 * the result from cpuTemp and records the optimization time under the same item key.
 */
package com.lorvono.phoneboost.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.data.Constant;
import com.lorvono.phoneboost.data.SharedData;
import com.lorvono.phoneboost.fragment.CoolerMainFragment;
import com.lorvono.phoneboost.fragment.CoolerOptimizeFragment;
import com.lorvono.phoneboost.fragment.CoolerScanFragment;
import com.lorvono.phoneboost.model.RunningAppInfo;
import com.lorvono.phoneboost.utils.CpuTool;
import com.lorvono.phoneboost.utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class CoolerActivity extends OptimizedActivity
{
    private static String TAG = CoolerActivity.class.getSimpleName();

    private boolean hasGotData = false;
    private int cpuTemp = 0;

    private List<RunningAppInfo> runningAppsInfoList = new ArrayList<>();

    public int getCpuTemp() {
        return cpuTemp;
    }

    public List<RunningAppInfo> getRunningAppsInfoList() {
        return runningAppsInfoList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The item key is assigned before super.onCreate so it is already set when the base
        // class's onCreate runs.
        optimizeItem = "cpu_cooler";
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cooler);

        init();

        loadFbAd();
        loadAdsbn();
        showScan();
    }

    private void init()
    {
        topBar = findViewById(R.id.topBar);
        adView = findViewById(R.id.adView);
        btnBack = findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new BackClickListener());

        // On the recently optimized path nothing is loaded, so cpuTemp stays 0 and the app list
        // stays empty.
        if(SharedData.isJustOptimized("cpu_cooler"))
        {
            isJustOptimized = true;
        }
        else
        {
            isJustOptimized = false;
            new Thread(new TempLoadRunnable()).start();
        }
    }

    public boolean isHasGotData() {
        // True at once on the recently optimized path, otherwise only after the loader thread has
        // finished both reads.
        return isJustOptimized || hasGotData;
    }

    public void showScan()
    {
        try
        {
            // The top bar is hidden during scan and optimize and shown only with the main
            // fragment.
            topBar.setVisibility(View.GONE);

            CoolerScanFragment fragment = new CoolerScanFragment();
            FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
            transaction.replace(R.id.frmContainer, fragment);
            transaction.commit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void scanEnd()
    {
        // The scan fragment leads straight to the result when this item was just optimized,
        // skipping the main and optimize fragments.
        if(isJustOptimized) {
            resultTitle = "CPU";
            resultDesc = "Optimized";
            showResult();
        }
        else
            showMain();
    }

    public void showMain()
    {
        try
        {
            topBar.setVisibility(View.VISIBLE);

            CoolerMainFragment fragment = new CoolerMainFragment();
            FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
            transaction.replace(R.id.frmContainer, fragment);
            transaction.commit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void showOptimize()
    {
        try
        {
            topBar.setVisibility(View.GONE);

            CoolerOptimizeFragment fragment = new CoolerOptimizeFragment();
            FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
            transaction.replace(R.id.frmContainer, fragment);
            transaction.commit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void optimizeEnd()
    {
        resultTitle = "Dropped";
        // Example: cpuTemp 50 gives 5 plus a random value in [0, 5) plus 1, so 6.0 to just under
        // 11.0, which the int cast truncates to 6 through 10.
        int reduce = (int)(cpuTemp * 0.1 + Math.random() * 5 + 1);
        // Only the Celsius setting adds the unit letter; any other temperature type shows the bare
        // degree sign.
        if(SharedData.getTempType() == Constant.TEMP_TYPE_CELSIUS)
            resultDesc = String.format("%d °C",  reduce);
        else
            resultDesc = String.format("%d °",  reduce);

        SharedData.setLastOptimizedTime("cpu_cooler");
        showResult();
    }

    //region TempLoadRunnable

    class TempLoadRunnable implements Runnable {
        @Override
        public void run() {

            cpuTemp = (int)CpuTool.getProcessCpuRate();
            // Readings of 10 or below, or 80 or above, are replaced by a random value from 40 up
            // to but not including 60; for example a random 0.5 gives 40 + 10 = 50.
            if(cpuTemp <= 10 || cpuTemp >= 80) {
                cpuTemp = (int) (40 + Math.random() * 20);
            }
            runningAppsInfoList = Helper.getRunningApps(CoolerActivity.this);

            // Set last, after both fields are assigned, so isHasGotData turns true only once the
            // data is in place.
            hasGotData = true;
        }
    }

    //endregion

    class BackClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            try {
                // Back taps are routed through the activity's normal back handling; any exception
                // is printed instead of propagating.
                CoolerActivity.this.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
