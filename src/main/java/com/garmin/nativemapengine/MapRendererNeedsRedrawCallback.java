/*
 * Callback type passed to MapRenderer.setNeedsRedrawCallback; subclasses implement needsRedraw.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

@Keep
public abstract class MapRendererNeedsRedrawCallback {
    public abstract void needsRedraw();
}
