/*
 * Shows a reminder overlay with a randomly chosen number in its title. Each resume slides the main
 * panel up from the bottom, and the close view becomes usable only when that slide ends. Tapping
 * the close view goes back, while tapping the panel opens MainActivity in a new task. Like the
 * one-tap screen, it finishes itself in onStop.
 */
package com.lorvono.phoneboost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvono.phoneboost.R;

public class UninstallRemindActivity extends BaseActivity {
	private View clearView;

	private TextView resultText;
	 
	private LinearLayout mainLayout;

	private Animation inAnimation;

	private Animation outAnimation;

	private String packageName;

	/**
	 * Both bounds are inclusive in the random pick in initView.
	 */
	private static int MIN_RAND_NUM = 68;

	private static int MAX_RAND_NUM = 147;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uninstall_remind);

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra("bundle");
			if (bundle != null) {
				// Falls back to "" when the bundle has no "package" entry.
				packageName = bundle.getString("package", "");
			}
		}

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The animation is reloaded on every resume, so it replays whenever the screen returns to
		// the foreground.
		inAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
		inAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {

				try {
					clearView.setEnabled(true);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		mainLayout.startAnimation(inAnimation);
	}

	@Override
	protected void onStop() {
		try {
			super.onStop();
			// Finishing on stop keeps the reminder from being shown again from the back stack.
			finish();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		try {
			if (inAnimation != null) {
				inAnimation.cancel();
				inAnimation = null;
			}
			if (outAnimation != null) {
				outAnimation.cancel();
				outAnimation = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		clearView = findViewById(R.id.clear_view);
		mainLayout = findViewById(R.id.main_layout);
		resultText = findViewById(R.id.result_text);
		// Math.random is in [0,1), scaled by 147-68+1 = 80 and truncated, so the result runs from
		// 68 to 147. For example, 0.5 gives 68+40 = 108.
		int randNumber = (int) (MIN_RAND_NUM + Math.random() * (MAX_RAND_NUM - MIN_RAND_NUM + 1));
		resultText.setText(Html.fromHtml(String.format(getResources().getString(R.string.uninstall_title), randNumber)));
		// Stays disabled until inAnimation ends, so a tap during the slide-in is ignored.
		clearView.setEnabled(false);

		clearView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					onBackPressed();
					sendEvent("uninstall_remind", "show");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mainLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(UninstallRemindActivity.this, MainActivity.class);
					// NEW_TASK lets the main screen start as its own task from this overlay.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity( intent);
					sendEvent("uninstall_remind", "enter");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
