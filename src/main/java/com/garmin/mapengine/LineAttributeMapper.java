package com.garmin.mapengine;

import com.garmin.nativemapengine.GLLineAttributeRange;
import com.garmin.nativemapengine.GLLineAttributeSetItem;
import com.garmin.nativemapengine.GlLineAttributes;

import geomath.MapViewSpec;

public abstract class LineAttributeMapper {
    public static final GLLineAttributeSetItem toNativeLineAttributes(MapViewSpec receiver) {
        return createNativeLineAttributes(receiver);
    }

    /**
     * Scale, rotation, width and height are passed in that order, then the range start and the
     * range's end value, so the argument order matters.
     */
    public static final GLLineAttributeSetItem createNativeLineAttributes(MapViewSpec receiver) {
        return new GLLineAttributeSetItem(new GlLineAttributes(receiver.getScale(), receiver.getRotation(), receiver.getWidth(), receiver.getHeight()), new GLLineAttributeRange(receiver.getRange().getStart(), receiver.getRange().getEndInclusive()));
    }
}
