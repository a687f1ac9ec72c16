/*
 * Caches Typefaces loaded from app assets in a static map keyed by asset path, so each font file
 * is created once per process and then reused. A failed load returns null and is not stored, so a
 * later call with the same name tries again.
 */
package com.garmin.android.gncs.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {
    private static final String TAG = "FontCache";
    private static HashMap<String, Typeface> fontCache = new HashMap();

    public static Typeface getTypeface(String fontFileName, Context context) {
        Typeface typeface = fontCache.get(fontFileName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontFileName);
            } catch (Exception e) {
                new StringBuilder().append("Cannot create type from asset: ").append(e.getMessage());
                return null;
            }
            fontCache.put(fontFileName, typeface);
        }
        return typeface;
    }
}
