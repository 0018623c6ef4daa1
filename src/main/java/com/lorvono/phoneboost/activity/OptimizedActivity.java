/*
 * Acts as a shared base for optimization screens. onCreate reads an entrance tag from the
 * launching intent and logs entrance events for it and for optimizeItem. Subclasses also get
 * helpers that load an interstitial, a native express ad sized to the screen, and the layout's
 * banner. showResult turns the screen green, fades in topBar and puts a ResultFragment in
 * frmContainer. Back returns to MainActivity unless the screen was opened from the main entrance.
 */
package com.lorvono.phoneboost.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvono.phoneboost.MyApp;
import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.fragment.ResultFragment;
import com.lorvono.phoneboost.utils.Helper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.romainpiel.shimmer.Shimmer;

public class OptimizedActivity extends BaseActivity {

	protected ImageView btnBack;

	/**
	 * onCreate reads this for the "entrance_" event, so a subclass must set it before calling
	 * super.onCreate for the event to carry the item name.
	 */
	protected String optimizeItem = "";

	protected String entrance;

	protected boolean isJustOptimized = false;

	protected String resultTitle = "";

	protected String resultDesc = "";

	public String getOptimizeItem() {
		return optimizeItem;
	}

	public String getResultTitle() {
		return resultTitle;
	}

	public void setResultTitle(String resultTitle) {
		this.resultTitle = resultTitle;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	protected LinearLayout topBar;
    /**
     * Cancelled in onDestroy if a subclass created it.
     */
    protected Shimmer shimmer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Intent intent = getIntent();
			if (intent != null) {
				// The key strings are matched exactly as written. A missing entrance field falls
				// back to "entrance_main".
				Bundle bundle = intent.getBundleExtra("optimize_bunlde_key");
				if (bundle != null) {
					entrance = bundle.getString("optimize_bunlde_field_entrance", "entrance_main");
				}
			}

			// Also covers a missing intent or bundle and an empty stored string, so entrance is
			// never empty when the events are sent.
			if (Helper.isEmptyStr(entrance)) {
				entrance = "entrance_main";
			}

			// Send Event
			sendEvent("entrance", entrance);
			sendEvent("entrance_" + optimizeItem, entrance);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		if(shimmer !=null){
			shimmer.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		// When the screen was opened from any entrance other than the main one, MainActivity is
		// started after finishing, so back lands on the main screen.
		finish();
		if (!"entrance_main".equals(entrance)) {
			try {
				Intent intent = new Intent(this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    protected InterstitialAd mInterstital;

	public void loadFbAd() {
		if (Helper.isNetWorkConnected(this)) {
			// Uses the application instance, not the activity, as the ad's context. The request is
			// made only when a network is connected.
			mInterstital = new InterstitialAd(MyApp.getInstance());
			mInterstital.setAdUnitId(getString(R.string.mob_interstitial));
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstital.loadAd(adRequest);
		}
	}
	
	protected View adView;
	
	public void showAd(ViewGroup adContainer) {
	}

	protected void loadAdmobAd(final ViewGroup adContainer) {
		if (Helper.isNetWorkConnected(this)) {
			// Screen width in px is turned into dp with 16 dp taken off, and the height keeps a
			// 360:320 ratio. For example, 1080 px at density 3 gives 360 dp, so the width is 344
			// and the height is 344*320/360 = 305 after integer division.
			int width = (int) Helper.getScreenWidth(OptimizedActivity.this);
			int mobileAdWidth = ((int) Helper.px2dp(getResources(), width)) - 16;
			final int mobileAdHeigth = mobileAdWidth * 320 / 360;
			final NativeExpressAdView mobNativeAd = new NativeExpressAdView(this);
			mobNativeAd.setAdSize(new AdSize(mobileAdWidth, mobileAdHeigth));
			mobNativeAd.setAdUnitId(getResources().getString(R.string.mob_result_native));
			mobNativeAd.setAdListener(new AdListener() {

				@Override
				public void onAdFailedToLoad(int arg0) {
					super.onAdFailedToLoad(arg0);
					Log.e("unit_result_admob", Helper.getAdmobErrorMsgByCode(arg0));
					sendEvent("unit_result_admob", Helper.getAdmobErrorMsgByCode(arg0));
					sendEvent("pos_result", "no_fill");
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// The container is cleared and shown only on success, so a failed load leaves
					// it as it was.
					adContainer.removeAllViews();
					adContainer.addView(mobNativeAd);
					adContainer.setVisibility(View.VISIBLE);

					Log.e("unit_result_admob", "load");
					sendEvent("unit_result_admob", "load");
					sendEvent("pos_result", "show_admob");
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
					sendEvent("unit_result_admob", "click");
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					sendEvent("unit_result_admob", "close");
				}
			});

			try {
				AdRequest adRequest = new AdRequest.Builder().build();
				mobNativeAd.loadAd(adRequest);
				Log.e("unit_result_admob", "request");
				sendEvent("unit_result_admob", "request");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void loadAdsbn() {
		// madView is looked up on each call. Layouts without R.id.adView skip the banner, and with
		// no network it is hidden.
		madView = findViewById(R.id.adView);

		if (madView != null) {
			if (Helper.isNetWorkConnected(this)) {
				madView.setVisibility(View.VISIBLE);
				AdRequest adRequest = new AdRequest.Builder().build();
				madView.loadAd(adRequest);
			} else {
				madView.setVisibility(View.GONE);
			}
		}
	}

	public void showResult() {
		try {
            // topBar must be assigned by a subclass before this call; any exception here is caught
            // and only printed.
            topBar.setVisibility(View.VISIBLE);
            findViewById(R.id.bgMain).setBackgroundColor(getResources().getColor(R.color.colorGreen));
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            anim.setDuration(300);
            topBar.startAnimation(anim);

            ResultFragment resultFragment = new ResultFragment();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            // replace removes whatever fragment frmContainer held before adding the result.
            fragmentTransaction.replace(R.id.frmContainer, resultFragment);
            fragmentTransaction.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
