/*
 * Runs a one-tap boost: a fan spins while a background thread collects the running apps, then the
 * fan panel shrinks away and a result panel zooms in. onCreate calls initView, which decides
 * whether to scan, and then starts the fan; each repeat of the fan checks whether it has turned
 * three times and the data is ready, and only then doWork and showResultAnimation run. hasGotData
 * and listApps are shared between the scan thread and the main thread, and hasGotData is set only
 * after listApps is assigned. The activity closes itself in onStop, so it never survives being
 * left.
 */
package com.lorvono.phoneboost.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.data.SharedData;
import com.lorvono.phoneboost.model.CleanItemInfo;
import com.lorvono.phoneboost.utils.Helper;
import com.romainpiel.shimmer.Shimmer;

import java.util.ArrayList;
import java.util.List;

public class OneTapBoostActivity extends BaseActivity {
	private RelativeLayout cleanView;

	private ImageView cleanFan;

	private Animation fanAnimation;

	private View clearView;

	private TextView resultText;

	private LinearLayout mainLayout;

	private LinearLayout nativeAdContainer;

	private Animation reduceOut, zoomIn;

	/**
	 * True when SharedData reports a recent boost. In that case no scan or process kill happens
	 * and the result text keeps its layout value.
	 */
	private boolean isJustOptimized = false;

	/**
	 * volatile because the scan thread writes it and the animation callback reads it on the main
	 * thread.
	 */
	private volatile boolean hasGotData = false;

	private List<CleanItemInfo> listApps = new ArrayList<CleanItemInfo>();

	/**
	 * Counts the fan's completed repeats. It is compared with 3 in onAnimationRepeat.
	 */
	private int rotateTime = 0;
	protected Shimmer shimmer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_tap_boost);
		initView();
		loadFbAd();
		showFanAnimation();
		sendEvent("boost_shortcut", "open");
	}

	@Override
	protected void onStop() {
		try {
			super.onStop();
			// Finishing on stop means that going home or to another app closes this screen instead
			// of leaving it in the back stack.
			finish();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		try {
			cleanFan.clearAnimation();
			cleanView.clearAnimation();
			mainLayout.clearAnimation();
			if (fanAnimation != null) {
				fanAnimation.cancel();
				fanAnimation = null;
			}

			if (reduceOut != null) {
				reduceOut.cancel();
				reduceOut = null;
			}

			if (zoomIn != null) {
				zoomIn.cancel();
				zoomIn = null;
			}
			if(shimmer !=null){
				shimmer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		clearView = findViewById(R.id.clear_view);
		mainLayout = findViewById(R.id.main_layout);
		resultText = findViewById(R.id.result_text);
		nativeAdContainer = findViewById(R.id.nativeAdContainer);
		cleanView = findViewById(R.id.clean_view);
		cleanFan = findViewById(R.id.clean_fan);
		// The close button stays disabled until 500 ms after the result panel starts to zoom in.
		clearView.setEnabled(false);

		if (SharedData.isJustOptimized("phone_booster")) {
			isJustOptimized = true;
			// Marking data as ready right away lets the fan stop after three turns with no scan.
			hasGotData = true;
		} else {
			isJustOptimized = false;
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The list is replaced in one assignment before hasGotData turns true, so
					// doWork never reads a partly built list.
					listApps = Helper.getRunningAppsWithSize(OneTapBoostActivity.this);
					hasGotData = true;
				}
			}).start();
		}

		clearView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					onBackPressed();
					sendEvent("boost_shortcut", "cancel");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// Send Event
		sendEvent("entrance", "entrance_shortcut");
		sendEvent("entrance_" + "phone_booster", "entrance_shortcut");
	}

	public void loadFbAd() {
	}

	private void showFanAnimation() {
		fanAnimation = AnimationUtils.loadAnimation(this, R.anim.fan_boost);
		fanAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
				try {
					rotateTime += 1;

					// Finish after at least three turns once the app list is ready
					if (rotateTime >= 3 && hasGotData) {
						// Stopping depends on onAnimationRepeat, so until the scan finishes the
						// fan keeps turning past three repeats.
						fanAnimation.cancel();
						doWork();
						showResultAnimation();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
			}
		});
		cleanFan.startAnimation(fanAnimation);
	}

	private void doWork() {
		try {
			if (!isJustOptimized) {
				long totalSize = 0;
				int usedMemory = 0;
				for (CleanItemInfo itemInfo : listApps) {
					totalSize += itemInfo.getSize();
				}
				// Bytes are converted to MiB with integer division. For example, 7,340,032 bytes
				// gives 7, which is above 5, so the text is set; 5,242,880 bytes gives 5, so the
				// layout text stays.
				usedMemory = (int) (totalSize / 1024 / 1024);
				if (usedMemory > 5) {
					resultText.setText(Html.fromHtml(String.format(getResources().getString(R.string.shortcut_result), listApps.size(), usedMemory)));
				}

				// Processes are killed off the main thread. The last-optimized time is saved under
				// the same key initView checks only if killAllProcesses returns without throwing.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Helper.killAllProcesses(OneTapBoostActivity.this);
							SharedData.setLastOptimizedTime("phone_booster");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showResultAnimation() {
		reduceOut = AnimationUtils.loadAnimation(this, R.anim.reduce_out);
		reduceOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				try {
					// Once reduce_out ends, the fan panel is removed from layout and the result
					// panel takes its place.
					cleanView.setVisibility(View.GONE);
					mainLayout.setVisibility(View.VISIBLE);
					zoomIn = AnimationUtils.loadAnimation(OneTapBoostActivity.this, R.anim.zoom_in);
					mainLayout.startAnimation(zoomIn);

					// The delay keeps a tap during the zoom-in from closing the screen at once.
					mainLayout.postDelayed(new Runnable() {
						public void run() {
							clearView.setEnabled(true);
						}
					}, 500);
					sendEvent("boost_shortcut", "show_result");
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		cleanView.startAnimation(reduceOut);
	}
}
