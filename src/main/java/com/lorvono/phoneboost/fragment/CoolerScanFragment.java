/*
 * Runs the scan animation for the CPU cooler: a bar sweeps down the screen, a second bar sweeps
 * back up, and the cycle repeats under control of two end listeners. Setup in onActivityCreated
 * measures the screen height and starts the first downward sweep. scanTime counts finished
 * up-sweeps and is shared by the listeners. Once it reaches two and the hosting CoolerActivity
 * reports its data is ready, scanEnd is called and no further sweep starts.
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
import com.lorvono.phoneboost.activity.CoolerActivity;
import com.lorvono.phoneboost.utils.Helper;

public class CoolerScanFragment extends Fragment {

    private Context mContext;
    private View mView;
    private CoolerActivity mActivity;

    private View scanUp;
    private View scanDown;
    private float scanLength; //距离
    private int scanTime; //扫描次数

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_cooler_scan, container, false);
        scanDown = mView.findViewById(R.id.scanDown);
        scanUp = mView.findViewById(R.id.scanUp);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();
        // The host must be a CoolerActivity, or the cast fails.
        mActivity = (CoolerActivity) getActivity();

        // Sweep distance equals the screen height in pixels.
        scanLength = Helper.getScreenHeight(mContext);

        // Starts the cycle count from zero each time the fragment's activity is created.
        scanTime = 0;

        scanDownAnimation();
    }

    public void scanDownAnimation() {
        // A one-second accelerating slide down by scanLength. The view snaps back when done since
        // fill-after is not set, and the end listener then hides it.
        TranslateAnimation animation = new TranslateAnimation(0,0,0,scanLength);
        animation.setDuration(1000);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new ScanDownEndListener());
        scanDown.setVisibility(View.VISIBLE);
        scanDown.startAnimation(animation);
    }
    public void scanUpAnimation() {
        // The same slide in reverse, upward by scanLength, on the separate scanUp view.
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
                scanDown.setVisibility(View.GONE);
                // Chains straight into the upward sweep, so the down and up sweeps never overlap.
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
                scanTime++;
                // If the activity is still not ready after two cycles, sweeps continue until it
                // is. For example, if it becomes ready during cycle 4, scanEnd fires after that
                // cycle's up-sweep.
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
