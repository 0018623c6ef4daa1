/*
 * Plays the boost animation and returns control to BoostActivity when it finishes.
 * onActivityCreated starts downAnimation, which slides a scrolled group of views downward and then
 * hides the container. It then starts rocketAnimation, which runs a fire effect on the rocket and
 * flies the rocket up off the screen after a delay. The two animations run independently. Only the
 * rocket's end calls the activity's optimizeEnd, after hiding the rocket.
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
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.activity.BoostActivity;
import com.lorvono.phoneboost.utils.Helper;

public class BoostOptimizeFragment extends Fragment {
	private View mView;
	private Context mContext;
	private BoostActivity mActivity;
	private RelativeLayout rocket;
	private ScrollView downsContainer;
	private LinearLayout down1, down2;
	private ImageView rocketBigFire;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_boost_optimize, container, false);
		downsContainer = mView.findViewById(R.id.downsContainer);
		down1 = mView.findViewById(R.id.down1);
		down2 = mView.findViewById(R.id.down2);
		
		rocket = mView.findViewById(R.id.rocket);
		rocketBigFire = mView.findViewById(R.id.rocketBigFire);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		mActivity = (BoostActivity) getActivity();


		downAnimation();
		rocketAnimation();
	}
	
	private void rocketAnimation() {
		final Animation fireAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fire);
		rocketBigFire.startAnimation(fireAnimation);
		
		// The rocket moves up by one full screen height. With the 1800 ms start offset and 800 ms
		// duration, it ends 2600 ms after it starts.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -(int) Helper.getScreenHeight(mContext));
		animation.setDuration(800);
		animation.setStartOffset(1800);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				try {
					
					// The fire effect started at the top of this method is stopped before the
					// rocket is hidden and the activity moves on.
					fireAnimation.cancel();
					
					rocket.setVisibility(View.GONE);
					mActivity.optimizeEnd();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		rocket.startAnimation(animation);
	}
	
	private void downAnimation() {
		// The travel scales with screen width. On a 1080 px wide screen it is 1080 × 2400 / 450 =
		// 5760 px.
		final TranslateAnimation animation = new TranslateAnimation(0 , 0, 0, (int) (Helper.getScreenWidth(mContext)*2400f/450f));
		animation.setDuration(2500);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				try {
					downsContainer.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// post defers the work until the ScrollView has been laid out, so fullScroll can reach the
		// bottom of its content.
		downsContainer.post(new Runnable(){
			public void run(){
				try {
					downsContainer.fullScroll(ScrollView.FOCUS_DOWN);
					// After a 100 ms wait both views are shown and started with the same animation
					// object, so they move together.
					downsContainer.postDelayed(new Runnable(){
						public void run(){
							try {
								down1.setVisibility(View.VISIBLE);
								down2.setVisibility(View.VISIBLE);
								down1.startAnimation(animation);
								down2.startAnimation(animation);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 100);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
