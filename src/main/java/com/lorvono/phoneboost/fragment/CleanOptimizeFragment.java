/*
 * Plays the cleaning animation and then hands control back to CleanActivity. A fan animation
 * starts at once. A ValueAnimator counts from 0 to 100 over 8000 ms after a 200 ms delay and feeds
 * the dash spinner its progress as a fraction. When the count ends, the spinner shows success and
 * the activity's optimizeEnd runs 2000 ms later, about 10.2 s after start.
 */
package com.lorvono.phoneboost.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.activity.CleanActivity;
import com.lorvono.phoneboost.view.DashSpinner;

public class CleanOptimizeFragment extends Fragment{
	private View mView;
	private Context mContext;
	private CleanActivity mActivity;
	private ImageView fan;
	private DashSpinner dashSpinner;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_clean_optimize, container, false);
		
		fan = mView.findViewById(R.id.fan);
		dashSpinner = mView.findViewById(R.id.dashSpinner);
		
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		mActivity = (CleanActivity) getActivity();
		
		showAnimation();
	}
	
	private void showAnimation() {
		final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fan_clean);
		fan.startAnimation(animation);
		
		ValueAnimator animator = ValueAnimator.ofInt(0, 100);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The animated value is an Integer. Dividing it by 100.0f gives 0 to 1, so 37
				// becomes 0.37f.
				dashSpinner.setProgress((int) animation.getAnimatedValue() / 100.0f);
			}
		});
		animator.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				try {
					dashSpinner.showSuccess();
					// The delay is posted on the fragment's root view, which keeps the success
					// state on screen for 2 s.
					mView.postDelayed(new Runnable() {
						public void run() {
							try {
								mActivity.optimizeEnd();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 2000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// A cancelled ValueAnimator still calls onAnimationEnd, so a cancel would also show
			// success and call optimizeEnd.
			@Override
			public void onAnimationCancel(Animator animation) {}
		});
		animator.setStartDelay(200);
		animator.setDuration(8000);
		animator.start();
	}
	
}
