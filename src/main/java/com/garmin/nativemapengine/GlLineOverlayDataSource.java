/*
 * Native-backed store of overlay lines keyed by integer line ID. Points are set or appended per
 * line, segments get styling and a visible range, and the lines crossing a GeoRect can be queried.
 * create returns a CppProxy that passes its native handle and every argument to a matching native
 * method. The proxy frees its native object at most once, through destroy or finalize.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public abstract class GlLineOverlayDataSource {

    /**
     * Here and in setPointsForLine the line ID comes after the points, but the two segment setters
     * take it first, so the argument order differs between the two groups.
     */
    public abstract void appendPoints(ArrayList<GeoPoint> points, int lineID);

    /**
     * The IDs come back in a HashSet, so a line is listed at most once however many of its parts
     * cross the rect.
     */
    public abstract HashSet<Integer> getLinesIntersectingRect(GeoRect rect);

    public abstract void setLineSegmentAttributes(int lineID, int lineSegment, ArrayList<GLLineAttributeSetItem> attributes);

    /**
     * Takes four ints in a row, so swapped arguments still compile; keep the order lineID,
     * lineSegment, lineOffset, segmentCount.
     */
    public abstract void setLineSegmentVisibleRange(int lineID, int lineSegment, int lineOffset, int segmentCount);

    public abstract void setPointsForLine(ArrayList<GeoPoint> points, ArrayList<Integer> segmentEndIndices, int lineID);

    public static native GlLineOverlayDataSource create();

    @Keep
    public static final class CppProxy extends GlLineOverlayDataSource
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Only native code can call this private constructor; a zero handle is refused before it
         * is stored.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // The atomic getAndSet lets only the first caller, whether an explicit destroy or
            // finalize, free the native object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        public void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void appendPoints(ArrayList<GeoPoint> points, int lineID)
        {
            native_appendPoints(this.nativeRef, points, lineID);
        }
        private native void native_appendPoints(long _nativeRef, ArrayList<GeoPoint> points, int lineID);

        @Override
        public HashSet<Integer> getLinesIntersectingRect(GeoRect rect)
        {
            return native_getLinesIntersectingRect(this.nativeRef, rect);
        }
        private native HashSet<Integer> native_getLinesIntersectingRect(long _nativeRef, GeoRect rect);

        @Override
        public void setLineSegmentAttributes(int lineID, int lineSegment, ArrayList<GLLineAttributeSetItem> attributes)
        {
            native_setLineSegmentAttributes(this.nativeRef, lineID, lineSegment, attributes);
        }
        private native void native_setLineSegmentAttributes(long _nativeRef, int lineID, int lineSegment, ArrayList<GLLineAttributeSetItem> attributes);

        @Override
        public void setLineSegmentVisibleRange(int lineID, int lineSegment, int lineOffset, int segmentCount)
        {
            native_setLineSegmentVisibleRange(this.nativeRef, lineID, lineSegment, lineOffset, segmentCount);
        }
        private native void native_setLineSegmentVisibleRange(long _nativeRef, int lineID, int lineSegment, int lineOffset, int segmentCount);

        @Override
        public void setPointsForLine(ArrayList<GeoPoint> points, ArrayList<Integer> segmentEndIndices, int lineID)
        {
            native_setPointsForLine(this.nativeRef, points, segmentEndIndices, lineID);
        }
        private native void native_setPointsForLine(long _nativeRef, ArrayList<GeoPoint> points, ArrayList<Integer> segmentEndIndices, int lineID);
    }
}
