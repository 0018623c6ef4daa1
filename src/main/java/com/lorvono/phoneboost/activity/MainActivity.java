/*
 * Drives the home screen: on each resume it animates two arc gauges up to the current RAM and
 * storage usage, then may show a rating prompt or, failing that, an interstitial ad. Tapping a
 * tile disables it, requests a fresh ad and starts the setting screen or one of four optimize
 * activities, and onResume enables the tiles again. Back press first shows a loaded interstitial
 * once, then needs a second press within two seconds to exit. On creation it also starts the push
 * services and, once, broadcasts a launcher shortcut request for one tap boost.
 */
package com.lorvono.phoneboost.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvono.phoneboost.MyApp;
import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.data.SharedData;
import com.lorvono.phoneboost.dialog.RatingDialog;
import com.lorvono.phoneboost.model.StorageInfo;
import com.lorvono.phoneboost.service.LocalPushService;
import com.lorvono.phoneboost.service.NotificationService;
import com.lorvono.phoneboost.utils.CpuTool;
import com.lorvono.phoneboost.utils.Helper;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Set once the interstitial has been shown from a back press, so later presses fall through to
     * the exit prompt.
     */
    boolean isShow = false;
    private ArcProgress ramArcProgress;
    private Timer ramProgressTimer;
    private ArcProgress storageArcProgress;
    private Timer storageProgressTimer;
    private TextView txtStorageCapacity;
    private RelativeLayout layoutClean, layoutBooster, layoutCooler, layoutBattery;
    private ImageView btnSetting;
    /**
     * Static, so the two-second exit window is shared by every instance of this class;
     * ExitResetTask clears it.
     */
    private static Boolean isReadyToExit = false;

    protected InterstitialAd mInterstital;
    /**
     * Keeps rating dialogs from stacking; both dialog listeners clear it when a button is pressed.
     */
    private boolean isShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initView();
        loadAdsbn();


        CpuTool.isCpuCool(MainActivity.this);
        try {
            LocalPushService.startService(this);
            // The push service always starts; the notification service only when the notification
            // toggle is on. An exception from either is printed and creation continues.
            if (SharedData.isNotificationToggle()) {
                NotificationService.startService(this);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // The flag is stored before the broadcast, so later creations skip the shortcut request.
        if(!SharedData.isAddedBoostShortcut()) {
            SharedData.setAddedBoostShortcut();
            createOneTapBoostShorcut();
        }
        // The interstitial is built with the application context and only when a network is
        // present at creation; otherwise mInterstital stays null and requestInterstitialAd and
        // onBackPressed skip it.
        if(Helper.isNetWorkConnected(this)){
            mInterstital = new InterstitialAd(MyApp.getInstance());
            mInterstital.setAdUnitId(getString(R.string.mob_interstitial));
            mInterstital.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the controls that onClick disabled, so each tile accepts one tap per visit to
        // this screen.
        btnSetting.setEnabled(true);
        layoutClean.setEnabled(true);
        layoutBooster.setEnabled(true);
        layoutCooler.setEnabled(true);
        layoutBattery.setEnabled(true);
        CpuTool.isCpuCool(MainActivity.this);

        // The rating dialog takes priority; the interstitial is tried only when showRating returns
        // false, so at most one of them is attempted per resume.
        if(!showRating())
            showInterstitialAd();

        fillData();
    }

    @Override
    protected void onDestroy() {

        if (ramProgressTimer != null) {
            ramProgressTimer.cancel();
        }

        if (storageProgressTimer != null) {
            storageProgressTimer.cancel();
        }

        super.onDestroy();
    }

    //region fill data & init view

    private void fillData() {

        // The timers of an earlier call are stopped, so their tasks no longer run.
        if (ramProgressTimer != null) {
            ramProgressTimer.cancel();
        }
        if (storageProgressTimer != null) {
            storageProgressTimer.cancel();
        }
        ramProgressTimer = new Timer();
        storageProgressTimer = new Timer();

        // Used RAM as a percent, e.g. total 4000 and avail 1000 give 3000 / 4000 * 100 = 75.0.
        long availMemory = Helper.getAvailMemory(this);
        long totalMemory = Helper.getTotalMemory(this);
        double ramPercent = (totalMemory - availMemory) / (double) totalMemory * 100;
        ramArcProgress.setProgress(0);
        // After 50 ms the task runs every 20 ms and raises the arc by 1, so a target of 75.0 is
        // reached after about 75 ticks, roughly 1.5 s.
        ramProgressTimer.schedule(new RamProgressTask(ramPercent), 50, 20);


        StorageInfo mSDCardInfo = Helper.getSDCardInfo();
        StorageInfo mSystemInfo = Helper.getSystemSpaceInfo(this);
        long availBlocks = 0, totalBlocks = 0;

        CpuTool.isCpuCool(MainActivity.this);
        // With external storage present its free and total sizes are added to the system
        // partition's; without it only system space counts.
        if (mSDCardInfo != null) {
            availBlocks = mSDCardInfo.free + mSystemInfo.free;
            totalBlocks = mSDCardInfo.total + mSystemInfo.total;

        } else {
            availBlocks = mSystemInfo.free;
            totalBlocks = mSystemInfo.total;
        }

        long usageBlock = (totalBlocks - availBlocks);
        // Right after a junk clean the shown usage is cut by 10%, e.g. 40 of 64 units used becomes
        // 36, or 56.25%.
        if (SharedData.isJustOptimized("junk_files")) {
            usageBlock = (long) (usageBlock * .9);
        }
        double percentStore =  (double) usageBlock / totalBlocks * 100;
        // The text shows the possibly reduced usage over the total, both formatted by
        // Helper.convertStorage.
        txtStorageCapacity.setText(Helper.convertStorage(usageBlock)
                + "/" + Helper.convertStorage(totalBlocks));
        storageArcProgress.setProgress(0);
        storageProgressTimer.schedule(new StorageProgressTask(percentStore), 50, 20);

    }

    private void initView() {
        btnSetting = findViewById(R.id.btnSetting);

        storageArcProgress = findViewById(R.id.storageArcProgress);
        txtStorageCapacity = findViewById(R.id.txtStorageCapacity);
        ramArcProgress = findViewById(R.id.ramArcProgress);

        layoutClean = findViewById(R.id.layoutClean);
        layoutBooster = findViewById(R.id.layoutBooster);
        layoutCooler = findViewById(R.id.layoutCooler);
        layoutBattery = findViewById(R.id.layoutBattery);

        btnSetting.setOnClickListener(this);

        layoutClean.setOnClickListener(this);
        layoutBooster.setOnClickListener(this);
        layoutCooler.setOnClickListener(this);
        layoutBattery.setOnClickListener(this);
    }

    //end region

    //region click
    @Override
    public void onClick(View v) {
        // Starts a load when no ad is ready, so one may be available on the next resume or back
        // press.
        requestInterstitialAd();
        // The tapped view stays disabled until onResume, so a second tap cannot start the same
        // screen twice.
        v.setEnabled(false);
        switch (v.getId()) {
            case R.id.btnSetting:
                sendEvent("click", "setting");
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
                break;
            case R.id.layoutClean:
                sendEvent("click", "junk_files");
                toOptimizeActivity(CleanActivity.class);
                break;

            case R.id.layoutBooster:
                sendEvent("click", "phone_booster");
                toOptimizeActivity(BoostActivity.class);
                break;
            case R.id.layoutCooler:
                sendEvent("click", "cpu_cooler");
                toOptimizeActivity(CoolerActivity.class);
                break;

            case R.id.layoutBattery:
                sendEvent("click", "battery_saver");
                toOptimizeActivity(BatteryActivity.class);
                break;

        }
    }

    private void toOptimizeActivity(Class<?> targetActivity){
        Intent intent = new Intent(this, targetActivity);
        Bundle bundle = new Bundle();
        // The entrance value travels in a nested bundle; a receiver must read it with these exact
        // key spellings.
        bundle.putString("optimize_bunlde_field_entrance", "entrance_main");
        intent.putExtra("optimize_bunlde_key", bundle);
        startActivity(intent);
    }
    //end region

    //region backpress

    @Override
    public void onBackPressed() {
        // A loaded interstitial that has not yet been shown takes the first back press; after that
        // the two-press exit logic applies.
        if(mInterstital != null && mInterstital.isLoaded() && !isShow){
            mInterstital.show();
            isShow = true;
        }else{
            // A second press inside the window finishes the activity and ends the process with
            // System.exit.
            if (isReadyToExit) {
                finish();
                System.exit(0);
            } else {
                isReadyToExit = true;
                Toast.makeText(this, getText(R.string.press_2_exit), Toast.LENGTH_SHORT).show();
                // Each first press gets a new Timer; after 2000 ms ExitResetTask clears the flag
                // so a later press starts over with the toast.
                Timer timer = new Timer();
                timer.schedule(new ExitResetTask(), 2000);
            }
        }

    }
    //end region

    //region ADS
    private void initAd(){

    }


    private void requestInterstitialAd(){
        // Skips loading without a network, without an ad object, or when an ad is already loaded.
        if(Helper.isNetWorkConnected(this) && mInterstital != null && !mInterstital.isLoaded()){
            try {
                mInterstital.loadAd(new AdRequest.Builder().build());
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }


    private void showInterstitialAd() {

        if(!Helper.isNetWorkConnected(this)){
            Log.e("pos_interstitial", "no_network");
            sendEvent("pos_interstitial", "no_network");
            return;
        }
        // Throttled by the alert time kept in SharedData; that time is saved only when an ad is
        // actually shown.
        if (!SharedData.isJustAlertAd()) {
            try {
                if (mInterstital.isLoaded()) {
                    mInterstital.show();
                    SharedData.setLastAlertAdTime();
                } else {
                    Log.e("pos_interstitial", "no_fill");
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }



    //endregion

    //region rating dialog
    private Boolean showRating() {
        // The dialog is skipped once the user has rated, when a rating prompt or an ad appeared
        // recently, and unless at least one of the four optimize items was run recently.
        if (SharedData.isClickedRate())
            return false;

        if (SharedData.isJustShowRate())
            return false;

        if (SharedData.isJustMomentAlertAd()) {
            return false;
        }

        boolean isJustClean = SharedData.isJustOptimized("junk_files");
        boolean isJustBoost = SharedData.isJustOptimized("phone_booster");
        boolean isJustCooler = SharedData.isJustOptimized("cpu_cooler");
        boolean isJustBattery = SharedData.isJustOptimized("battery_saver");
        if (!(isJustClean || isJustBoost || isJustCooler || isJustBattery))
            return false;

        if (isShowing)
            return false;
        // Set before the dialog is built, so a repeat resume while it is open returns false and
        // lets the ad path run.
        isShowing = true;
        try {
            RatingDialog.Builder builder = new RatingDialog.Builder(this);
            final RatingDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            // Each listener keeps its own reference to the dialog and dismisses that one, not the
            // DialogInterface passed to onClick.
            builder.setCancelClickListener(new RateCancelClickListener(dialog));
            builder.setOkClickListener(new RateOkClickListener(dialog));
            dialog.show();
            sendEvent("rate_dailog", "show");
            SharedData.setLastShowRateTime();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }

    class RateCancelClickListener implements DialogInterface.OnClickListener {

        final RatingDialog dialog;

        RateCancelClickListener(RatingDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            isShowing = false;
            this.dialog.dismiss();
            sendEvent("rate_dailog", "cancel");
            // A decline is counted in SharedData as well as sent as an event.
            SharedData.addCancelRateTimes();


        }
    }

    class RateOkClickListener implements DialogInterface.OnClickListener {

        final RatingDialog dialog;

        RateOkClickListener(RatingDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            isShowing = false;

            // Opens this package's store page through the market scheme. Without a store the
            // error is printed and the prompts still end.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(String.format("market://details?id=%s", getPackageName())));

            try {
                // A failure to open the store is printed and the dialog is still dismissed and the
                // click recorded.
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.dialog.dismiss();

            sendEvent("rate_dailog", "ok");
            SharedData.setClickedRate();
        }
    }

    //endregion



    //region inner class


    class StorageProgressTask extends TimerTask {

        /**
         * Target percent captured when the task is created; the storage arc is filled up to its
         * integer part.
         */
        final double percentStore;

        StorageProgressTask(double percentStore) {
            super();
            this.percentStore = percentStore;
        }

        @Override
        public void run() {

            // Timer callbacks run on the timer's own thread, so the view update is posted to the
            // UI thread.
            runOnUiThread(new StorageUpdateRunnable());
        }

        class StorageUpdateRunnable implements Runnable {

            @Override
            public void run() {

                // Stops once progress reaches the truncated target, e.g. 56.25 stops at 56;
                // cancelling the timer ends further ticks.
                if (storageArcProgress.getProgress() >= (int) percentStore) {
                    storageProgressTimer.cancel();
                } else {
                    storageArcProgress.setProgress(storageArcProgress.getProgress() + 1);
                }

            }
        }

    }

    class RamProgressTask extends TimerTask {

        /**
         * Target RAM percent for this run; the arc stops at its integer part.
         */
        final double ramPercent;

        RamProgressTask(double ramPercent) {
            super();
            this.ramPercent = ramPercent;
        }

        @Override
        public void run() {

            // Posted to the UI thread because the arc view may only be changed there.
            runOnUiThread(new RamUpdateRunnable());
        }

        class RamUpdateRunnable implements Runnable {

            @Override
            public void run() {

                // Same stepping as the storage arc: one point per tick until the truncated
                // percent, then the RAM timer is cancelled.
                if (ramArcProgress.getProgress() >= (int) ramPercent) {
                    ramProgressTimer.cancel();
                } else {
                    ramArcProgress.setProgress(ramArcProgress.getProgress() + 1);
                }

            }
        }

    }

    class ExitResetTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the timer thread 2 s after the first press, so the next back press shows the
            // toast again instead of exiting.
            isReadyToExit = false;
        }
    }




    /**
     * Reports the interstitial's lifecycle as analytics events; opening the ad is sent as "click".
     */
    class InterstitialAdListener extends AdListener {
        @Override
        public void onAdClosed() {
            sendEvent("unit_inter_admob", "close");
            super.onAdClosed();
        }

        @Override
        public void onAdLoaded() {
            Log.e("unit_inter_admob", "load");
            sendEvent("unit_inter_admob", "load");
            super.onAdLoaded();
        }

        @Override
        public void onAdOpened() {
            sendEvent("unit_inter_admob", "click");
            super.onAdOpened();
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            // The numeric error code is turned into a message by Helper for both the log line and
            // the event.
            Log.e("unit_inter_admob", Helper.getAdmobErrorMsgByCode(i));
            sendEvent("unit_inter_admob", Helper.getAdmobErrorMsgByCode(i));
        }
    }
    //end region

    /***
     * create one tap boost shortcut
     * */
    private void createOneTapBoostShorcut(){
        // Creating the shortcut.
        Intent addShortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // The icon is passed as a resource reference in this package, which the launcher resolves
        // itself.
        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_boost_shortcut);
        // "duplicate" false asks the launcher not to add a second shortcut with the same name.
        addShortcut.putExtra("duplicate", false);
        addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.one_tap_boost));
        Intent thisIntent = new Intent();
        thisIntent.setClass(this, OneTapBoostActivity.class);
        // An explicit class with ACTION_MAIN makes the shortcut open OneTapBoostActivity directly.
        thisIntent.setAction(Intent.ACTION_MAIN);

        // Intent that opens the one tap boost screen.
        addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, thisIntent);
        // Sent as a broadcast to the launcher's install action; no result comes back, so success
        // is not checked.
        sendBroadcast(addShortcut);
    }

}
