/*
 * Plays the optimizing step one running app at a time: the icon slides in while the ring fills
 * from 0 to 100, then it shrinks, turns grey and slides out. animateOne drives this as a chain of
 * animation callbacks; the slide-out's end advances currentIndex and calls animateOne again, so
 * apps run strictly in list order. An empty list or an index past the end calls the host's
 * optimizeEnd. The ring animator is built in onActivityCreated and must exist before animateOne
 * first runs.
 */
package com.lorvono.phoneboost.fragment;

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
import android.widget.TextView;

import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.activity.BatteryActivity;
import com.lorvono.phoneboost.model.RunningAppInfo;
import com.lorvono.phoneboost.utils.FontClass;
import com.dinuscxj.progressbar.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

public class BatteryOptimizeFragment extends Fragment{
	
	private Context mContext;
	private View mView;
	private BatteryActivity mActivity;
	
	private CircleProgressBar circleProgressBar;
	private ImageView imgIcon;
	private TextView txtCurrentNum, txtTotalNum;
	
	private ValueAnimator animator;
	private List<RunningAppInfo> listApps = new ArrayList<RunningAppInfo>();
	/**
	 * Index of the app on screen; shown as currentIndex + 1, so the first app reads 1 against the
	 * /N total.
	 */
	private int currentIndex = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mView = inflater.inflate(R.layout.fragment_battery_optimize, container, false);
		
		circleProgressBar = mView.findViewById(R.id.circleProgressBar);
		imgIcon = mView.findViewById(R.id.imgIcon);
		txtCurrentNum = mView.findViewById(R.id.txtCurrentNum);
		txtTotalNum = mView.findViewById(R.id.txtTotalNum);
		
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mContext = getActivity();
		mActivity = (BatteryActivity) getActivity();
		
		FontClass.setTypeface(mContext, new TextView[]{txtCurrentNum, txtTotalNum}, FontClass.Font.CM_FONT);
		
		listApps = mActivity.getRunningAppsInfoList();
		txtTotalNum.setText("/" + listApps.size());
		
        // One animator is reused for every app, so each app's ring runs 0 to 100 over two seconds
        // from that app's slide-in.
        animator = ValueAnimator.ofInt(0, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                circleProgressBar.setProgress(currentValue);
            }
        });
        animator.setDuration(2000);
        
		animateOne();
	}

	private void animateOne() {
		// With 3 apps, calls at index 0, 1 and 2 animate and the fourth call, at index 3, ends the
		// chain; an empty list ends at once.
		if(listApps.size() <= 0 || currentIndex >= listApps.size()){
			mActivity.optimizeEnd();
			return;
		}
		
		final RunningAppInfo appInfo = listApps.get(currentIndex);
		
		imgIcon.setImageDrawable(appInfo.getIcon());
		txtCurrentNum.setText("" + (currentIndex + 1));
		
		Animation transIn = AnimationUtils.loadAnimation(mContext, R.anim.trans_in);
		transIn.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				// The ring starts with the slide-in and is never waited on; only the slide-out's
				// end moves to the next app.
				animator.start();
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				
				Animation reduce = AnimationUtils.loadAnimation(mContext, R.anim.reduce);
				// Holds the icon still for half a second after it has slid in before it shrinks.
				reduce.setStartOffset(500);
				reduce.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation arg0) {}
					
					@Override
					public void onAnimationRepeat(Animation arg0) {}
					
					@Override
					public void onAnimationEnd(Animation arg0) {
						Animation transOut = AnimationUtils.loadAnimation(mContext, R.anim.trans_out);
						transOut.setAnimationListener(new Animation.AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation arg0) {}
							
							@Override
							public void onAnimationRepeat(Animation arg0) {}
							
							@Override
							public void onAnimationEnd(Animation arg0) {
								// The icon is hidden before the next call, which makes it visible
								// again for the following app.
								imgIcon.setVisibility(View.GONE);
								currentIndex++;
								animateOne();
							}
						});
						// The grey icon is swapped in just before the slide-out, marking the app
						// as done.
						imgIcon.setImageBitmap(appInfo.getGreyIcon());
						imgIcon.startAnimation(transOut);
					}
				});
				imgIcon.startAnimation(reduce);
			}
		});
		imgIcon.setVisibility(View.VISIBLE);
		imgIcon.startAnimation(transIn);
	}
}
