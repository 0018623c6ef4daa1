/*
 * Draws one filled circle and moves its fill color to the next of five palette colors on each
 * setPaintColors call, then redraws; after the last color it starts over at the first. initView
 * sets up the shared paint and the circle center.
 */
package com.lorvono.phoneboost.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorvono.phoneboost.utils.Helper;

public class CircleCanvas extends View {
    private Paint paint;
    private String[] colors = {"#009688", "#4caf50", "#8bc34a", "#ffc107", "#ff7043"};
    private int centerX=0;
    private int centerY=0;
    private int intPreIndex;
    public CircleCanvas(Context context) {
        super(context);
        this.intPreIndex=0;
        initView();
    }

    public CircleCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.intPreIndex=0;
        initView();
    }

    public CircleCanvas(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.intPreIndex=0;
        initView();
    }

    private void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor(colors[0]));
        // With a 50dp center and a 30dp radius, the circle fits within 80dp from the view's
        // top-left corner.
        centerX = (int) Helper.dp2px(getContext().getResources(), 50);
        centerY = (int) Helper.dp2px(getContext().getResources(), 50);
    }

    public void setPaintColors(){
        try{
            intPreIndex++;
            // The index wraps from 4 to 5 and then to 0; this bound matches the five-entry
            // palette.
            if(intPreIndex>4){
                intPreIndex=0;
            }
            paint.setColor(Color.parseColor(colors[intPreIndex]));
            // invalidate makes onDraw run again so the new color shows.
            invalidate();
        }catch (Throwable th){

        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, Helper.dp2px(getContext().getResources(), 30), paint);
    }
}
