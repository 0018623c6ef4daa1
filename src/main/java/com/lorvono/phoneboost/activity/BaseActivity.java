/*
 * Base activity that runs the CPU cooling check and records the last active time in SharedData on
 * every creation, and offers loadAdsbn to show and load a banner in the adView view when a network
 * is connected.
 */
package com.lorvono.phoneboost.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.data.SharedData;
import com.lorvono.phoneboost.utils.CpuTool;
import com.lorvono.phoneboost.utils.Helper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BaseActivity extends AppCompatActivity {
    public AdView madView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //CPU冷却状态检测
        CpuTool.isCpuCool(this);
        // A hot CPU does not stop the screen: it opens, and the cooler is there for the heat.
        SharedData.setLastActiveTime();
    }

    public void loadAdsbn(){
       madView = findViewById(R.id.adView);

        // A layout without an R.id.adView view gives null here and skips ads; with no network the
        // banner is hidden instead of left empty.
        if (madView != null){
            if (Helper.isNetWorkConnected(this)){
                madView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                madView.loadAd(adRequest);
            } else {
                madView.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Empty body: events that subclasses send, such as the battery usage dialog one, go nowhere.
     */
    public void sendEvent(String category,String event){
    }
}
