package com.lorvono.phoneboost.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A running app shown by the cooler and the battery saver. Lists sort by name.
 */
public class RunningAppInfo implements Comparable<RunningAppInfo> {
    private String name;
    private Drawable icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * The icon drawn into a new bitmap with its colours taken out.
     */
    public Bitmap getGreyIcon() {
        int width = Math.max(1, icon.getIntrinsicWidth());
        int height = Math.max(1, icon.getIntrinsicHeight());
        Bitmap colour = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The icon is shared with the views that show it, so its bounds are put back after.
        Rect bounds = icon.copyBounds();
        icon.setBounds(0, 0, width, height);
        icon.draw(new Canvas(colour));
        icon.setBounds(bounds);

        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        Bitmap grey = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(grey).drawBitmap(colour, 0, 0, paint);
        colour.recycle();
        return grey;
    }

    @Override
    public int compareTo(RunningAppInfo another) {
        return name.compareTo(another.name);
    }
}
