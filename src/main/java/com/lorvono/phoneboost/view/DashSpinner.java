/*
 * Draws 60 radial dashes around the view's centre on every frame, and colours the first share of
 * them by progress starting at the top. setProgress clamps the value and requests a redraw.
 * showSuccess fills the ring and adds a tick, and nothing shown here clears success again.
 */
package com.lorvono.phoneboost.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lorvono.phoneboost.utils.Helper;

/**
 * A ring of dashes lit in proportion to the progress, from 0 to 1. After showSuccess all dashes are
 * lit and a tick is drawn in the middle.
 */
public class DashSpinner extends View {
    private static final int DASH_COUNT = 60;
    private static final int LIT_COLOR = Color.parseColor("#4caf50");
    private static final int DIM_COLOR = Color.parseColor("#33ffffff");

    private Paint paint;
    private float progress = 0;
    private boolean success = false;

    public DashSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A 3 dp stroke. Its width also pulls the ring inward in onDraw.
        paint.setStrokeWidth(Helper.dp2px(getResources(), 3));
    }

    public void setProgress(float progress) {
        // Clamped into 0..1, so 1.3 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    public void showSuccess() {
        success = true;
        progress = 1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Insetting by the stroke width keeps the round caps inside the view. For a 200×100 view
        // with a 9 px stroke, outer is 50 - 9 = 41.
        float outer = Math.min(cx, cy) - paint.getStrokeWidth();
        float inner = outer * 0.85f;
        // A progress of 0.5 lights 30 dashes, and 0.01 rounds 0.6 up to 1 dash.
        int lit = Math.round(progress * DASH_COUNT);
        for (int i = 0; i < DASH_COUNT; i++) {
            // Subtracting π/2 starts the ring at twelve o'clock. Screen y grows downward, so
            // increasing angles run clockwise.
            double angle = 2 * Math.PI * i / DASH_COUNT - Math.PI / 2;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            paint.setColor(i < lit ? LIT_COLOR : DIM_COLOR);
            canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos, cy + outer * sin, paint);
        }
        if (success) {
            // The tick scales with the ring: a short stroke down-right from the left, then a long
            // stroke up to the right.
            float arm = outer * 0.4f;
            Path tick = new Path();
            tick.moveTo(cx - arm, cy);
            tick.lineTo(cx - arm / 3, cy + arm * 2 / 3);
            tick.lineTo(cx + arm, cy - arm * 2 / 3);
            paint.setColor(LIT_COLOR);
            canvas.drawPath(tick, paint);
        }
    }
}
