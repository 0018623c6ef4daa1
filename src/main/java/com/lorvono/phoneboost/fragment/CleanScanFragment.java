/*
 * Plays a scanning animation on the clean screen: one view slides down the full screen height,
 * then a second view slides up, and the pair repeats. onActivityCreated reads the screen height
 * and starts the first pass. Each animation's end listener hides its own view and starts the other
 * animation, so control alternates between the two listeners. After each upward pass scanTime
 * grows, and the loop ends with the hosting CleanActivity's scanEnd once at least two full passes
 * have run and the activity reports it has its data.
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
import com.lorvono.phoneboost.activity.CleanActivity;
import com.lorvono.phoneboost.utils.Helper;

public class CleanScanFragment extends Fragment {

    private CleanActivity mActivity;
    private Context mContext;
    private View mView;

    private View scanDown;
    private View scanUp;
    private float scanLength; //距离
    private int scanTime; //扫描次数

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_clean_scan, container, false);

        scanDown = mView.findViewById(R.id.scanDown);
        scanUp = mView.findViewById(R.id.scanUp);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        mContext = getActivity();
        // The cast assumes the host is a CleanActivity; any other host throws ClassCastException
        // here.
        mActivity = (CleanActivity) getActivity();

        // Screen height in pixels sets how far each pass travels, so the bar crosses the whole
        // screen.
        scanLength = Helper.getScreenHeight(mContext);

        // Reset here so a recreated fragment again needs two fresh passes.
        scanTime = 0;

        scanDownAnimation();

    }


    public void scanDownAnimation() {
        // Moves from its layout position down by scanLength over one second, speeding up as it
        // goes; fill-after is not set, so the view snaps back when done and the listener hides it.
        TranslateAnimation animation = new TranslateAnimation(0,0,0,scanLength);
        animation.setDuration(1000);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new ScanDownEndListener());
        scanDown.setVisibility(View.VISIBLE);
        scanDown.startAnimation(animation);
    }
    public void scanUpAnimation() {
        TranslateAnimation animation = new TranslateAnimation(0,0,0,-scanLength);
        animation.setDuration(1000);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new ScanUpEndListener());
        scanUp.setVisibility(View.VISIBLE);
        scanUp.startAnimation(animation);
    }

    class ScanDownEndListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            try {
                // Hides the downward bar before the upward one starts, so only one bar shows at a
                // time.
                scanDown.setVisibility(View.GONE);
                scanUpAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    class ScanUpEndListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            try {
                scanUp.setVisibility(View.GONE);
                // Counted only after an upward pass, so one count equals one down-and-up cycle.
                scanTime++;
                // Both conditions must hold. With data ready at cycle 1, scanTime is 1, so the
                // loop runs again, and scanEnd fires at scanTime 2. Past two cycles the loop keeps
                // going until the activity has its data.
                if (scanTime>=2 && mActivity.isHasGotData()) {
                    mActivity.scanEnd();
                } else {
                    scanDownAnimation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
