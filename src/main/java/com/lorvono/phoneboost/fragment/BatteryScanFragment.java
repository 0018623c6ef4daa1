/*
 * Plays the battery scan animation: one view sweeps down the full screen height, then another
 * sweeps back up, each taking one second. The two methods hand off to each other from their end
 * callbacks, and each up-sweep counts one pass in scanTime. After two passes, sweeping continues
 * until the host BatteryActivity reports through isHasGotData that its data is ready, and then
 * scanEnd is called.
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
import com.lorvono.phoneboost.activity.BatteryActivity;
import com.lorvono.phoneboost.utils.Helper;

public class BatteryScanFragment extends Fragment{
	
	private Context mContext;
	private View mView;
	private View scanDown, scanUp;
	
	/**
	 * Sweep distance, set to the screen height in onActivityCreated before the first sweep starts.
	 */
	private float scanLength;
	private int scanTime;
	private BatteryActivity mActivity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mView = inflater.inflate(R.layout.fragment_battery_scan, container, false);
		scanDown = mView.findViewById(R.id.scanDown);
		scanUp = mView.findViewById(R.id.scanUp);
		
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mContext = getActivity();
		mActivity = (BatteryActivity) getActivity();
		
		scanLength = Helper.getScreenHeight(mContext);
		scanTime = 0;
		
		scanDownAnimation();
	}

	public void scanDownAnimation(){
		// Moves the view by scanLength downward from its own position; the up sweep uses the
		// negative distance.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, scanLength);
		animation.setDuration(1000);
		animation.setInterpolator(new AccelerateInterpolator());
		
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				try {
					// Hidden before the up sweep starts so only one scan view shows at a time.
					scanDown.setVisibility(View.GONE);
					scanUpAnimation();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		scanDown.setVisibility(View.VISIBLE);
		scanDown.startAnimation(animation);
	}
	
	public void scanUpAnimation(){
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -scanLength);
		animation.setDuration(1000);
		animation.setInterpolator(new AccelerateInterpolator());
		
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				try {
					scanUp.setVisibility(View.GONE);
					
					scanTime++;
					
					// At least two passes always run: with data ready at once, pass 1 repeats and
					// pass 2 ends; with late data, passes repeat until isHasGotData is true.
					if(scanTime < 2 || !mActivity.isHasGotData()){
						scanDownAnimation();
					}else{
						mActivity.scanEnd();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		scanUp.setVisibility(View.VISIBLE);
		scanUp.startAnimation(animation);
	}
}
