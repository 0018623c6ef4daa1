/*
 * Shows a settings screen for the temperature unit and the notification toggle. The displayed
 * state comes from SharedData at creation. A toggle tap flips the stored flag and starts or stops
 * NotificationService, and the unit row opens TempUnitDialog, whose button callbacks update the
 * label. initMobBanner shows its banner only after it loads and reports each ad callback as an
 * event under unit_setting_admob.
 */
package com.lorvono.phoneboost.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.data.Constant;
import com.lorvono.phoneboost.data.SharedData;
import com.lorvono.phoneboost.dialog.TempUnitDialog;
import com.lorvono.phoneboost.service.NotificationService;
import com.lorvono.phoneboost.utils.Helper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SettingActivity extends BaseActivity {

	private ImageView btnBack;
	
	private LinearLayout settingTempUnit;
	
	private TextView tempType;
	
	private LinearLayout settingNotificationToggle;

	private ImageView switchNotificationToggle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		 
		initView();
		initFbBanner();

	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
      
        
    }
	
	@SuppressWarnings("deprecation")
	private void initView() {
		btnBack = findViewById(R.id.btnBack);
		settingTempUnit = findViewById(R.id.settingTempUnit);
		tempType = findViewById(R.id.tempType);
		// Only TEMP_TYPE_CELSIUS shows Celsius; any other stored value shows Fahrenheit.
		if(SharedData.getTempType() == Constant.TEMP_TYPE_CELSIUS){
			tempType.setText(getResources().getString(R.string.temp_type_celsius));
		} else {
			tempType.setText(getResources().getString(R.string.temp_type_fahrenheit));
		}
		
		settingNotificationToggle = findViewById(R.id.settingNotificationToggle);
		switchNotificationToggle = findViewById(R.id.switchNotificationToggle);
		
		// The switch icon is set from the stored flag so it matches the saved state when the
		// screen opens.
		if(SharedData.isNotificationToggle()){
			switchNotificationToggle.setImageResource(R.drawable.setting_on);
		} else {
			switchNotificationToggle.setImageResource(R.drawable.setting_off);
		}
		


		
		btnBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
				
			}
			
		});
		
		settingNotificationToggle.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The row is disabled at once and enabled again 500 ms later, so a quick double
				// tap cannot flip the setting twice.
				settingNotificationToggle.setEnabled(false);
				// The stored flag, not the icon, decides the direction, so the icon, the saved
				// value and the service stay in step.
				if(SharedData.isNotificationToggle()){
					switchNotificationToggle.setImageResource(R.drawable.setting_off);
					SharedData.setNotificationToggle(false);
					NotificationService.stopService(SettingActivity.this);
					
					
				} else {
					switchNotificationToggle.setImageResource(R.drawable.setting_on);
					SharedData.setNotificationToggle(true);
					NotificationService.startService(SettingActivity.this);
				}
				
				settingNotificationToggle.postDelayed(new Runnable() {
				      public void run() {
				    	  settingNotificationToggle.setEnabled(true);
				      }
				    }, 500);
			}
			
		});
		
		settingTempUnit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				 try {
					showTempUnitDialog();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
			}
			
		});

	}

	private void initFbBanner() {
		if (Helper.isNetWorkConnected(this)) {
		}
	}

	private void initMobBanner() {
		// The banner is made visible only in onAdLoaded. A failed load logs and reports the error
		// text from getAdmobErrorMsgByCode along with a no_fill event.
		final AdView mAdView = findViewById(R.id.mobBannerAd);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				sendEvent("unit_setting_admob", "close");
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				mAdView.setVisibility(View.VISIBLE);
				Log.e("unit_setting_admob", "load");
				sendEvent("unit_setting_admob", "load");
				sendEvent("pos_setting", "show_admob");
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				sendEvent("unit_setting_admob", "click");
			}

			@Override
			public void onAdFailedToLoad(int arg0) {
				super.onAdFailedToLoad(arg0);
				Log.e("unit_setting_admob", Helper.getAdmobErrorMsgByCode(arg0));
				sendEvent("unit_setting_admob", Helper.getAdmobErrorMsgByCode(arg0));
				sendEvent("pos_setting", "no_fill");
			}
		});
		mAdView.loadAd(adRequest);
		Log.e("unit_setting_admob", "request");
		sendEvent("unit_setting_admob", "request");
	}
	
	@SuppressWarnings("deprecation")
	private Boolean showTempUnitDialog() {
		try {

			final TempUnitDialog.Builder builder = new TempUnitDialog.Builder(this);
			final TempUnitDialog tempUnitDialog = builder.create();
			// The dialog can be dismissed by tapping outside it or pressing back, and then neither
			// listener runs.
			tempUnitDialog.setCanceledOnTouchOutside(true);
			tempUnitDialog.setCancelable(true);
			// These listeners only change the label text; nothing in this method writes to
			// SharedData.
			builder.setCClickListener(new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					tempType.setText(getResources().getString(R.string.temp_type_celsius));
				}
			});
			builder.setFClickListener(new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					tempType.setText(getResources().getString(R.string.temp_type_fahrenheit));
					
				}
			});
			tempUnitDialog.show();
			sendEvent("temp_unit_dialog", "show");

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The result is true even when building or showing the dialog threw.
		return true;
	}

}
