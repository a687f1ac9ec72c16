/*
 * Immutable pairing of line styling in GlLineAttributes with the GLLineAttributeRange it covers.
 * GlLineOverlayDataSource.setLineSegmentAttributes takes a list of these for one line segment.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

@Keep
public final class GLLineAttributeSetItem {

    final GlLineAttributes attributes;
    final GLLineAttributeRange range;

    public GLLineAttributeSetItem(GlLineAttributes attributes, GLLineAttributeRange range) {
        this.attributes = attributes;
        this.range = range;
    }

    public GlLineAttributes getAttributes() {
        return this.attributes;
    }

    public GLLineAttributeRange getRange() {
        return this.range;
    }

    @Override
    public String toString() {
        return "GLLineAttributeSetItem{" +
                "attributes=" + attributes +
                ",range=" + range +
                "}";
    }
}
