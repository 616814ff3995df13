/*
 * fontFamily is static, shared by every instance and read only in this constructor, so views
 * already built keep their typeface when it changes. Only the XML-inflation constructor exists.
 */
package com.jalvovik.dashcamspeedometer;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The dashcam texts. Each new one takes the font picked in the settings, a file in the assets'
 * Fonts folder; until one is picked it keeps the default.
 */
public class MyTextView extends AppCompatTextView {

    public static String fontFamily;

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (fontFamily != null) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), "Fonts/" + fontFamily));
        }
    }
}
