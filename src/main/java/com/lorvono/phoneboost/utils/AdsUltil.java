/*
 * Holds one app-wide interstitial ad and spaces its showings at least 10 seconds apart.
 * getInstance creates the ad on the first call, using the unit id from AESHelper.getFu, and loads
 * it. Its listener reloads after a failed load or a close, so a new ad is requested after each
 * showing. showAds saves the time of a showing to shared preferences, and canShowAds compares
 * against that time, so the spacing holds across app restarts.
 */
package com.lorvono.phoneboost.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvono.phoneboost.MyApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdsUltil {
    private  static  AdsUltil adsUtil;
    private static InterstitialAd mInterstital;
    private AdsUltil(){}
    public static AdsUltil getInstance() {
        if (adsUtil == null) {
            adsUtil = new AdsUltil();
            mInterstital = new InterstitialAd(MyApp.getInstance());
            String fuid = AESHelper.getFu();
            mInterstital.setAdUnitId(fuid);
            mInterstital.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Retries at once after a failure, but only while loadAds finds the network
                    // connected.
                    loadAds();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadAds();
                }
            });
            loadAds();
        }
        return adsUtil;
    }

    /**
     * Does nothing before getInstance has created the ad or while offline.
     */
    public static void loadAds(){
       if(mInterstital!=null&& Helper.isNetWorkConnected(MyApp.getInstance())){
           mInterstital.loadAd(new AdRequest.Builder().build());
       }
    }
    public static void showAds(){
        if(mInterstital!=null&&mInterstital.isLoaded()&&canShowAds()) {
            mInterstital.show();
            // Saved right after show(), so the next showing waits at least 10 s from this moment.
            long lasttime=System.currentTimeMillis();
            SharedPreferences preferences = MyApp.getInstance().getSharedPreferences(MyApp.getInstance().getPackageName(), Context.MODE_PRIVATE);
           SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("lasttimeads",lasttime);
            editor.apply();
        }
    }
    public static boolean canShowAds(){
        SharedPreferences  preferences = MyApp.getInstance().getSharedPreferences(MyApp.getInstance().getPackageName(), Context.MODE_PRIVATE);
        // The default of 0 lets the first showing through. Example: last showing at 100000 ms and
        // now 108000 ms gives 8000 < 10000, so it returns false.
        long  lasttimeads=preferences.getLong("lasttimeads",0);
        long timenow=System.currentTimeMillis();
        return (timenow-lasttimeads)>=10*1000;
    }
}
