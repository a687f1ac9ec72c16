package com.garmin.nativemapengine;

import androidx.annotation.Keep;

/**
 * The range of map scales over which a line attribute set applies.
 */
@Keep
public final class GLLineAttributeRange {

    final int start;
    final int end;

    public GLLineAttributeRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return this.start;
    }

    public int getEnd() {
        return this.end;
    }

    @Override
    public String toString() {
        return "GLLineAttributeRange{" +
                "start=" + start +
                ",end=" + end +
                "}";
    }
}
