/*
 * TextView that draws its text in a font loaded from the app's assets, sharing one Typeface across
 * all instances through a static field.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzUtilsTwo;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class JzzHeliVnTextVie extends TextView {

    private static Typeface typeface;

    public JzzHeliVnTextVie(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JzzHeliVnTextVie(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only the first construction loads the font; later views reuse it.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "font/jzz_montserrat_regular.otf");
        }
        setTypeface(typeface);
    }
}
