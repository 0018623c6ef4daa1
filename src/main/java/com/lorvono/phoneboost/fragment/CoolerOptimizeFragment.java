/*
 * Plays the cooling animation that follows a cool-down: two snow images fall inside a scroll view
 * while a fan spins. The end of the fan animation tells the hosting CoolerActivity that optimizing
 * is done. onActivityCreated sizes both snow images from the screen width, builds one downward
 * slide, and posts its start to the scroll view so it runs after layout. The posted runnable
 * scrolls to the bottom, then 100 ms later shows and starts both images; when the slide ends, the
 * whole snow container is hidden. Fan and snow timings are independent, so optimizeEnd depends
 * only on the fan.
 */
package com.lorvono.phoneboost.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.activity.CoolerActivity;
import com.lorvono.phoneboost.utils.Helper;

public class CoolerOptimizeFragment extends Fragment {

    private Context mContext;
    private View mView;
    private CoolerActivity mActivity;

    private ScrollView snowContainer;
    private ImageView snow1;
    private ImageView snow2;
    private ImageView fanLeaf;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_cooler_optimize, container, false);

        snowContainer = mView.findViewById(R.id.snowContainer);
        snow1 = mView.findViewById(R.id.snow1);
        snow2 = mView.findViewById(R.id.snow2);
        fanLeaf = mView.findViewById(R.id.fanLeaf);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        mContext = getActivity();
        mActivity = (CoolerActivity) getActivity();

        // Keeps a 240:854 width-to-height ratio across the screen width; for example, a
        // 720-pixel-wide screen gives 720*854/240 = 2562 pixels tall.
        int snowHeight = (int)(Helper.getScreenWidth(mContext)*854f/240f);
        // The cast assumes both snow images sit in a RelativeLayout; otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) snow1.getLayoutParams();
        layoutParams.height = snowHeight;
        snow1.setLayoutParams(layoutParams);
        // Each image keeps its own params, so snow2 stays below snow1.
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) snow2.getLayoutParams();
        layoutParams2.height = snowHeight;
        snow2.setLayoutParams(layoutParams2);

        // Slides down by exactly one image height over two seconds, slowing near the end.
        TranslateAnimation animation = new TranslateAnimation(0,0,0,snowHeight);
        animation.setDuration(2000);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new SnowEndListener());


        // Posting defers the start until the scroll view has been laid out with the new heights,
        // so fullScroll can reach the real bottom.
        snowContainer.post(new SnowScrollRunnable(animation));


        // The fan animation comes from the fan_cool resource, so its length, not code here,
        // decides when optimizeEnd fires.
        Animation fanAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fan_cool);
        fanAnimation.setAnimationListener(new FanEndListener());
        fanLeaf.startAnimation(fanAnimation);

    }


    class SnowEndListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            try {
                // Hides the container, and both images inside it, once the fall finishes.
                snowContainer.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    class FanEndListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            try {
                // Hands control back to the activity; a failure there is caught and only logged.
                mActivity.optimizeEnd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    class SnowScrollRunnable implements Runnable {

        /**
         * A single animation object is shared by both images, so they move in step.
         */
        final TranslateAnimation animation;

        SnowScrollRunnable(TranslateAnimation animation) {
            this.animation = animation;
        }

        class ShowSnowRunnable implements Runnable {

            @Override
            public void run() {
                try {
                    snow1.setVisibility(View.VISIBLE);
                    snow2.setVisibility(View.VISIBLE);
                    snow1.startAnimation(animation);
                    snow2.startAnimation(animation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            try {
                // Scrolls to the bottom first, then shows and starts both images 100 ms later.
                snowContainer.fullScroll(View.FOCUS_DOWN);
                snowContainer.postDelayed(new ShowSnowRunnable(),100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
