/*
 * Shows the result screen after an optimization run in the host OptimizedActivity. The fragment
 * plays a chained intro animation, then swaps to a scrollable list. Title and description come
 * from the host and are written to both pages. The list holds shortcut buttons to the other
 * optimization screens, a card that turns on the notification service, a rate button and
 * recommendation cards that open market pages. Each animation's end listener starts the next step,
 * so the order is fixed: light sweep, rotation with text fade-in, twinkle, fade-out, a 500 ms
 * pause, then the list slides in.
 */
package com.lorvono.phoneboost.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.activity.BatteryActivity;
import com.lorvono.phoneboost.activity.BoostActivity;
import com.lorvono.phoneboost.activity.CleanActivity;
import com.lorvono.phoneboost.activity.CoolerActivity;
import com.lorvono.phoneboost.activity.OptimizedActivity;
import com.lorvono.phoneboost.data.SharedData;
import com.lorvono.phoneboost.service.NotificationService;
import com.lorvono.phoneboost.utils.AdsUltil;
import com.lorvono.phoneboost.utils.Helper;

/**
 * Drives the result page. Views are bound in onCreateView, while text, visibility and listeners
 * are set in onActivityCreated, once the host activity is available.
 */
public class ResultFragment extends Fragment {

    private Context mContext;
    /**
     * Same object as mContext, cast so the fragment can read result data and send events through
     * the host's own methods.
     */
    private OptimizedActivity mActivity;
    /**
     * View references are filled once in onCreateView and are read later by the click listeners
     * and the animation callbacks.
     */
    private LinearLayout resultAnimationPage, txtResultContainer, nativeAdContainer;
    private View mView, translateLight, rotationLight, twinkle;
    private TextView txtTitle, txtDesc, txtTitle2, txtDesc2;
    private ScrollView resultListPage;
    private RelativeLayout btnLikeLayout;
    private LinearLayout btnClean, btnBooster, btnCooler, btnBattery;
    private LinearLayout recOpenNotification;
    private RelativeLayout recAppLockLayout, recBatteryLayout, recSpeedTestLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment framework attaches the
        // returned view itself.
        mView = inflater.inflate(R.layout.fragment_result, container, false);
        resultAnimationPage = mView.findViewById(R.id.resultAnimationPage);
        translateLight = mView.findViewById(R.id.translateLight);
        rotationLight = mView.findViewById(R.id.rotationLight);
        twinkle = mView.findViewById(R.id.twinkle);
        txtResultContainer = mView.findViewById(R.id.txtResultContainer);
        txtTitle = mView.findViewById(R.id.txtTitle);
        txtDesc = mView.findViewById(R.id.txtDesc);
        resultListPage = mView.findViewById(R.id.resultListPage);
        txtTitle2 = mView.findViewById(R.id.txtTitle2);
        txtDesc2 = mView.findViewById(R.id.txtDesc2);
        btnLikeLayout = mView.findViewById(R.id.btnLikeLayout);
        nativeAdContainer = mView.findViewById(R.id.nativeAdContainer);
        recOpenNotification = mView.findViewById(R.id.recOpenNotification);
        btnClean = mView.findViewById(R.id.btnClean);
        btnBooster = mView.findViewById(R.id.btnBooster);
        btnCooler = mView.findViewById(R.id.btnCooler);
        btnBattery = mView.findViewById(R.id.btnBattery);
        recAppLockLayout = mView.findViewById(R.id.recAppLockLayout);
        recBatteryLayout = mView.findViewById(R.id.recBatteryLayout);
        recSpeedTestLayout = mView.findViewById(R.id.recSpeedTestLayout);

        // Only looks views up here; nothing is bound to data until onActivityCreated.
        return mView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // Requires the host to be an OptimizedActivity, otherwise this cast throws
        // ClassCastException.
        mActivity = (OptimizedActivity) getActivity();
        // The title and description go to both the animation page and the list page, so the text
        // stays the same when the pages swap.
        txtTitle.setText(mActivity.getResultTitle());
        txtTitle2.setText(mActivity.getResultTitle());
        txtDesc.setText(mActivity.getResultDesc());
        txtDesc2.setText(mActivity.getResultDesc());
        // Must not be null, since a switch on a null String throws NullPointerException.
        String optimizeItem = mActivity.getOptimizeItem();
        AdsUltil.showAds();
        // Hides the shortcut for the optimization that just ran, so the list only offers the
        // others. For example "cpu_cooler" hides btnCooler. An unmatched value hides nothing.
        switch (optimizeItem) {
            case "junk_files":
                btnClean.setVisibility(View.GONE);
                break;
            case "phone_booster":
                btnBooster.setVisibility(View.GONE);
                break;
            case "cpu_cooler":
                btnCooler.setVisibility(View.GONE);
                break;
            case "battery_saver":
                btnBattery.setVisibility(View.GONE);
                break;
        }
        btnClean.setOnClickListener(new CleanClickListener());
        btnBooster.setOnClickListener(new BoostClickListener());
        btnCooler.setOnClickListener(new CoolerClickListener());
        btnBattery.setOnClickListener(new BatteryClickListener());
        recOpenNotification.setOnClickListener(new OpenNotificationClickListener());
        btnLikeLayout.setOnClickListener(new RateClickListener());
        recAppLockLayout.setOnClickListener(new AppLockClickListener());
        recBatteryLayout.setOnClickListener(new BatteryRecommendClickListener());
        recSpeedTestLayout.setOnClickListener(new SpeedTestClickListener());

        // Once the toggle is set, the notification card stays hidden on later result screens.
        if (SharedData.isNotificationToggle()) {
            recOpenNotification.setVisibility(View.GONE);
        }


        // Starts the animation chain; every later step is triggered from the end listener of the
        // step before it.
        translateLightAnimation();
    }

    /**
     * The four shortcut listeners differ only in the target activity and all go through
     * toOptimizeActivity.
     */
    class CleanClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                toOptimizeActivity(mContext, CleanActivity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    class BoostClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                toOptimizeActivity(mContext, BoostActivity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    class CoolerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                toOptimizeActivity(mContext, CoolerActivity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    class BatteryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                toOptimizeActivity(mContext, BatteryActivity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    class OpenNotificationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                openNotification();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the market details page for this app's own package name, after sending a
     * "click"/"result_rate" event through the host.
     */
    class RateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                mActivity.sendEvent("click", "result_rate");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", mContext.getPackageName()))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The recommendation listeners share one pattern: send a "recommend" event through the host,
     * then open a fixed package's market page.
     */
    class AppLockClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                mActivity.sendEvent("recommend", "applock");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", "com.litetools.applock"))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class BatteryRecommendClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                mActivity.sendEvent("recommend", "battery");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", "com.litetools.battery"))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class SpeedTestClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                mActivity.sendEvent("recommend", "peed_test");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", "wifi.speedtest.internet.wifi.analyzer.bandwidth"))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Animates the card out and turns notifications on. The toggle and the service start happen
     * right away and do not wait for the animation to finish.
     */
    private void openNotification() {
        try {
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_right);
            anim.setDuration(1000);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // Hides the card at the end, because the slide-out alone does not remove it
                    // from the layout.
                    recOpenNotification.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            recOpenNotification.startAnimation(anim);
            // Persists the choice so that onActivityCreated hides the card the next time.
            SharedData.setNotificationToggle(true);
            NotificationService.startService(mContext);
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Moves the light view straight up by 208 dp, converted to pixels through Helper.dp2px, and
     * then back down.
     */
    private void translateLightAnimation() {
        TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, -1f * Helper.dp2px(mContext.getResources(), 208f));
        ta.setDuration(500);
        // One repeat in REVERSE mode makes the animation run up and then back. After the 200 ms
        // start offset, 2 × 500 ms of motion means it ends about 1200 ms after it starts.
        ta.setRepeatCount(1);
        ta.setStartOffset(200);
        ta.setRepeatMode(Animation.REVERSE);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    // Hides the light after its return trip, then starts the rotation and the text
                    // fade at the same time.
                    translateLight.setVisibility(View.GONE);
                    rotationLightAnimation();
                    txtResultAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        translateLight.setVisibility(View.VISIBLE);
        translateLight.startAnimation(ta);
    }

    private void txtResultAnimation() {
        // The container is made visible before the fade starts, because an animation on a GONE
        // view is not drawn.
        Animation aa = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
        aa.setDuration(500);
        txtResultContainer.setVisibility(View.VISIBLE);
        txtResultContainer.startAnimation(aa);
    }


    /**
     * Rotates 0 to 45 degrees about the view's centre, with both pivots at 0.5 of the view's own
     * size.
     */
    private void rotationLightAnimation() {
        RotateAnimation animation = new RotateAnimation(0, 45,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        // fillAfter keeps the view at 45 degrees once the 300 ms animation ends. Without it, the
        // view would snap back to 0.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    // The twinkle starts only after the rotation has finished.
                    twinkleAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rotationLight.setVisibility(View.VISIBLE);
        rotationLight.startAnimation(animation);

    }

    private void twinkleAnimation() {
        // Duration and behaviour come from the twinkle resource, since no duration is set in code.
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.twinkle);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    overAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        twinkle.setVisibility(View.VISIBLE);
        twinkle.startAnimation(anim);
    }

    private void overAnimation() {
        // Fades the twinkle out over 500 ms. fillAfter holds it at the final frame until it is set
        // to GONE.
        Animation mAnim = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
        mAnim.setDuration(500);
        mAnim.setFillAfter(true);
        mAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    twinkle.setVisibility(View.GONE);
                    // Waits a further 500 ms after the fade before swapping pages. Posting on
                    // mView runs the swap on the UI thread.
                    mView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showResultList();
                        }
                    }, 500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Runs on the same twinkle view as the previous step, replacing the animation that has
        // just ended.
        twinkle.startAnimation(mAnim);
    }

    private void showResultList() {
        // Swaps the pages before the slide starts, so the list is visible while it animates in
        // from the bottom.
        resultAnimationPage.setVisibility(View.GONE);
        resultListPage.setVisibility(View.VISIBLE);
        Animation slide = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_bottom);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Its listener does nothing, so this slide is the last step of the chain.
        resultListPage.startAnimation(slide);

    }

    /**
     * Starts one of the optimization activities. A nested Bundle under "optimize_bunlde_key"
     * carries the entrance value "entrance_result".
     */
    private void toOptimizeActivity(Context cxt, Class<?> mClass) {
        Intent intent = new Intent(cxt, mClass);
        Bundle bundle = new Bundle();
        bundle.putString("optimize_bunlde_field_entrance", "entrance_result");
        intent.putExtra("optimize_bunlde_key", bundle);
        // NO_HISTORY keeps the started activity off the back stack once the user leaves it.
        // NEW_TASK lets the call work from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        cxt.startActivity(intent);
    }

}
