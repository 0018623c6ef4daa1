/*
 * Shows one web page inside the app. onCreate reads a URL and a title from the launching intent
 * and closes the screen when the URL is empty; otherwise it starts a pulsing circle and loads the
 * page. The circle and the tip text stay on screen until the WebView client's onPageFinished
 * cancels the animation and hides them. onDestroy repeats that cancel for pages that never finish.
 * Links tapped inside the page are not followed in place but passed to an external viewer.
 */
package com.lorvono.phoneboost.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.utils.Helper;
import com.lorvono.phoneboost.view.CircleCanvas;

public class WebViewActivity extends BaseActivity {
	
	/**
	 * Intent extra key for the page address; onCreate finishes the activity when this extra is
	 * missing or empty.
	 */
	public final static String webUriString = "webUriString";
	
	/**
	 * Intent extra key for the header text; unlike the URL, it is not checked before it is shown.
	 */
	public final static String webTittleString = "webTittleString";

	private String urlString = "";
	private String titleString = "";
	private ImageView btnBack;
	private TextView txtTitle, txtTips;
	private WebView mWebView;
	private CircleCanvas mCircleCanvas;
	/**
	 * Counts animation repeats so that only the odd-numbered ones recolour the circle; it is never
	 * reset.
	 */
	private int intNum = 0;
	/**
	 * Kept so that both onPageFinished and onDestroy can cancel it; it is set to null once
	 * cancelled, so whichever runs second skips the cancel.
	 */
	private ScaleAnimation scaleAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}

		urlString = intent.getStringExtra(webUriString);
		if(Helper.isEmptyStr(urlString)) {
			finish();
			return;
		}
		
		titleString = intent.getStringExtra(webTittleString);

		btnBack = findViewById(R.id.btnBack);
		txtTitle = findViewById(R.id.txtTitle);
		mCircleCanvas = findViewById(R.id.circleWait);
		txtTips = findViewById(R.id.txtTips);
		mWebView = findViewById(R.id.webBrowser);
		
		txtTitle.setText(titleString);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		startScaleAnimation();
		initWebView();

	}

	private void startScaleAnimation() {
		// Scales from full size down to 10% around the view's own centre. With REVERSE and
		// INFINITE, each one-second pass alternates between shrinking and growing until it is
		// cancelled.
		scaleAnimation = new ScaleAnimation(1.0f, 0.1f, 1.0f,
				0.1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		scaleAnimation.setRepeatCount(Animation.INFINITE);
		scaleAnimation.setDuration(1000);
		scaleAnimation.setRepeatMode(Animation.REVERSE);

		Animation.AnimationListener animationListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				try {
					// Repeat 1 ends the first shrink, repeat 2 ends the following growth and
					// repeat 3 ends the next shrink, so odd counts land when the circle is at its
					// smallest.
					intNum++;

					// change the circle colour on every other repeat
					if(intNum % 2 != 0) {
						mCircleCanvas.setPaintColors();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		};
		scaleAnimation.setAnimationListener(animationListener);
		mCircleCanvas.startAnimation(scaleAnimation);
	}

	private void initWebView() {
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		// Drops cached content, disk files included, before the first load so the page is fetched
		// fresh.
		mWebView.clearCache(true);

		WebSettings webSettings = mWebView.getSettings();

		if (webSettings != null) {
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			// Wide viewport plus overview mode fits the page's width to the screen, and the two
			// lines below turn zoom off.
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setBuiltInZoomControls(false);
			webSettings.setSupportZoom(false);
		}

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				try {

					// onPageFinished can run more than once, and onDestroy repeats this cleanup,
					// so the null check keeps a later pass from cancelling an animation that is
					// already cleared.
					mCircleCanvas.clearAnimation();
					if (scaleAnimation != null) {
						scaleAnimation.cancel();
						scaleAnimation = null;
					}

					mCircleCanvas.setVisibility(View.GONE);
					txtTips.setVisibility(View.GONE);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// open followed links in an external app
				try {
					// Returning true below stops the WebView from loading the link itself. If no
					// app can handle the URI, startActivity throws and the exception is only
					// logged.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return true;
			}

		});

		mWebView.loadUrl(urlString);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			// Covers an activity that closes before onPageFinished ran, while the animation is
			// still repeating.
			mCircleCanvas.clearAnimation();
			if (scaleAnimation != null) {
				scaleAnimation.cancel();
				scaleAnimation = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
