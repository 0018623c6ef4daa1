/*
 * Loads the font from assets on first use, caches it in a static field for the process's lifetime,
 * and applies it to each TextView passed in.
 */
package com.lorvono.phoneboost.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The app's own font for the big figures, loaded from assets once and shared.
 */
public class FontClass {
    public enum Font {
        CM_FONT
    }

    private static Typeface cmFont;

    public static void setTypeface(Context context, TextView[] views, Font font) {
        Typeface typeface = getTypeface(context);
        for (TextView view : views) {
            view.setTypeface(typeface);
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one Typeface. Later calls return the
     * cached instance.
     */
    private static synchronized Typeface getTypeface(Context context) {
        if (cmFont == null) {
            cmFont = Typeface.createFromAsset(context.getAssets(), "fonts/cm_font.ttf");
        }
        return cmFont;
    }
}
