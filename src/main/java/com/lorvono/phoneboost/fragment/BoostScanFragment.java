/*
 * Runs the scanning sweep shown while BoostActivity collects its data. scanDownAnimation slides
 * scanDown one screen height down, hides it and starts scanUpAnimation. That method slides scanUp
 * one screen height up and, at its end, either calls the activity's scanEnd or starts another down
 * pass. scanLength and scanTime must be set in onActivityCreated before the first pass. If the
 * data never arrives, the sweep keeps looping.
 */
package com.lorvono.phoneboost.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.activity.BoostActivity;
import com.lorvono.phoneboost.utils.Helper;

public class BoostScanFragment extends Fragment {
	private View mView;
	private Context mContext;
	private BoostActivity mActivity;
	private View scanUp, scanDown;
	/**
	 * The screen height, used as the travel for both passes.
	 */
	private float scanLength;
	/**
	 * Counts finished up passes. It is reset to 0 before the first one.
	 */
	private int scanTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_boost_scan, container, false);
		scanDown = mView.findViewById(R.id.scanDown);
		scanUp = mView.findViewById(R.id.scanUp);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		mActivity = (BoostActivity) getActivity();

		scanLength = Helper.getScreenHeight(mContext);
		scanTime = 0;
		scanDownAnimation();
	}
	
	public void scanDownAnimation() {
		TranslateAnimation animationDown = new TranslateAnimation(0, 0, 0, scanLength);
		animationDown.setDuration(1000);
		animationDown.setInterpolator(new AccelerateInterpolator());
		animationDown.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				try {
					scanDown.setVisibility(View.GONE);
					scanUpAnimation();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// The view is made visible before each pass because the end handler of the previous pass
		// hid it.
		scanDown.setVisibility(View.VISIBLE);
		scanDown.startAnimation(animationDown);
		
	}
	
	public void scanUpAnimation() {
		TranslateAnimation animationUp = new TranslateAnimation(0, 0, 0, -scanLength);
		animationUp.setDuration(1000);
		animationUp.setInterpolator(new AccelerateInterpolator());
		animationUp.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				try {
					scanUp.setVisibility(View.GONE);
					scanTime++;
					// After the first up pass scanTime is 1, so another roughly 2000 ms round
					// runs. From 2 onward the sweep stops as soon as isHasGotData returns true.
					if (scanTime >= 2 && mActivity.isHasGotData()) {
						mActivity.scanEnd();
					} else {
						scanDownAnimation();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		scanUp.setVisibility(View.VISIBLE);
		scanUp.startAnimation(animationUp);
	}
}
