/*
 * Describes a map view through an abstract API. It converts between GeoPoint values and DevPoint
 * or DoublePoint coordinates in both directions, and reads and changes the center, zoom, mag,
 * rotation, display bounds and dpi ratio. Instances come from the native create and copy
 * factories. CppProxy is the concrete subclass: it holds a native handle and forwards each call to
 * a matching private native method, with that handle as the first argument. Each proxy releases
 * its handle once, through destroy or, failing that, finalize.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public abstract class MapProjection {
    public abstract GeoPoint deprojectPoint(DevPoint arg0);

    public abstract GeoPoint deprojectPointF(DoublePoint arg0);

    public abstract GeoRect deprojectRect(DevRect arg0);

    public abstract DevRect getDisplayBounds();

    public abstract float getDpiRatio();

    public abstract int getMag();

    public abstract GeoPoint getMapCenter();

    public abstract GeoRect getMbr(DevRect arg0);

    public abstract GeoPoint getProjectionCenter();

    public abstract float getRotationRadians();

    public abstract float getZoom();

    public abstract void pan(int arg0, int arg1);

    public abstract void panF(double arg0, double arg1);

    public abstract DevPoint projectPoint(GeoPoint arg0);

    public abstract DoublePoint projectPointF(GeoPoint arg0);

    public abstract ArrayList<DevPoint> projectPoints(ArrayList<GeoPoint> arg0);

    public abstract DevRect projectRect(GeoRect arg0);

    public abstract boolean rectIntersectsDisplayBounds(GeoRect arg0);

    public abstract void setDisplayBounds(DevRect arg0);

    public abstract void setDpiRatio(float arg0);

    public abstract void setMag(int arg0);

    public abstract void setMapCenter(GeoPoint arg0);

    public abstract void setProjectionCenter(GeoPoint arg0);

    public abstract void setRotationRadians(float arg0);

    public abstract void setZoom(float arg0);

    /**
     * This factory is implemented in the native library, so that library must be loaded first
     * (MapEngineLoader.loadLibrary does so). Calling it before then fails with
     * UnsatisfiedLinkError.
     */
    public static native MapProjection create(ProjectionType type);

    /**
     * This second native factory takes an existing projection as its source and has the same
     * library-loading requirement as create.
     */
    public static native MapProjection copy(MapProjection source);

    @Keep
    public static final class CppProxy extends MapProjection {
        /**
         * Opaque handle to the native object. It is never zero, as the constructor enforces, and
         * it is passed as the first argument of every native call below.
         */
        private final long nativeRef;
        /**
         * Set once by destroy so the native release runs at most once, even when destroy and
         * finalize both run or race on different threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * The constructor is private, so no Java code outside this class can build a proxy. A zero
         * handle is refused with a RuntimeException before it is stored.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * getAndSet returns the old flag and sets it in one atomic step. Only the first caller
         * sees false and calls nativeDestroy; later calls do nothing.
         */
        public void destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        /**
         * Fallback release when the proxy is garbage-collected without an explicit destroy.
         * Because destroy only acts once, calling it here after an earlier destroy has no further
         * effect.
         */
        public void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        /**
         * Each public method from here on is a one-line forward. It passes nativeRef and its
         * arguments unchanged to the private method of the same name with a native_ prefix, and
         * returns that result as is.
         */
        public GeoPoint deprojectPoint(DevPoint x) {
            return native_deprojectPoint(this.nativeRef, x);
        }

        private native GeoPoint native_deprojectPoint(
                long _nativeRef, DevPoint x);

        public GeoPoint deprojectPointF(DoublePoint x) {
            return native_deprojectPointF(this.nativeRef, x);
        }

        private native GeoPoint native_deprojectPointF(
                long _nativeRef, DoublePoint x);

        public GeoRect deprojectRect(DevRect x) {
            return native_deprojectRect(this.nativeRef, x);
        }

        private native GeoRect native_deprojectRect(
                long _nativeRef, DevRect x);

        public DevRect getDisplayBounds() {
            return native_getDisplayBounds(this.nativeRef);
        }

        private native DevRect native_getDisplayBounds(long _nativeRef);

        public float getDpiRatio() {
            return native_getDpiRatio(this.nativeRef);
        }

        private native float native_getDpiRatio(long _nativeRef);

        public int getMag() {
            return native_getMag(this.nativeRef);
        }

        private native int native_getMag(long _nativeRef);

        public GeoPoint getMapCenter() {
            return native_getMapCenter(this.nativeRef);
        }

        private native GeoPoint native_getMapCenter(long _nativeRef);

        public GeoRect getMbr(DevRect x) {
            return native_getMbr(this.nativeRef, x);
        }

        private native GeoRect native_getMbr(long _nativeRef, DevRect x);

        public GeoPoint getProjectionCenter() {
            return native_getProjectionCenter(this.nativeRef);
        }

        private native GeoPoint native_getProjectionCenter(long _nativeRef);

        public float getRotationRadians() {
            return native_getRotationRadians(this.nativeRef);
        }

        private native float native_getRotationRadians(long _nativeRef);

        public float getZoom() {
            return native_getZoom(this.nativeRef);
        }

        private native float native_getZoom(long _nativeRef);

        /**
         * Integer offsets go to native_pan. panF below does the same with double offsets, which
         * allows fractional amounts.
         */
        public void pan(int dx, int dy) {
            native_pan(this.nativeRef, dx, dy);
        }

        private native void native_pan(long _nativeRef, int dx, int dy);

        public void panF(double dx, double dy) {
            native_panF(this.nativeRef, dx, dy);
        }

        private native void native_panF(long _nativeRef, double dx, double dy);

        public DevPoint projectPoint(GeoPoint x) {
            return native_projectPoint(this.nativeRef, x);
        }

        private native DevPoint native_projectPoint(
                long _nativeRef, GeoPoint x);

        public DoublePoint projectPointF(GeoPoint x) {
            return native_projectPointF(this.nativeRef, x);
        }

        private native DoublePoint native_projectPointF(
                long _nativeRef, GeoPoint x);

        /**
         * The whole list crosses to native code in one call and a list comes back, instead of one
         * projectPoint call per point.
         */
        public ArrayList<DevPoint> projectPoints(ArrayList<GeoPoint> x) {
            return native_projectPoints(this.nativeRef, x);
        }

        private native ArrayList<DevPoint> native_projectPoints(
                long _nativeRef, ArrayList<GeoPoint> x);

        public DevRect projectRect(GeoRect x) {
            return native_projectRect(this.nativeRef, x);
        }

        private native DevRect native_projectRect(long _nativeRef, GeoRect x);

        public boolean rectIntersectsDisplayBounds(GeoRect x) {
            return native_rectIntersectsDisplayBounds(this.nativeRef, x);
        }

        private native boolean native_rectIntersectsDisplayBounds(
                long _nativeRef, GeoRect x);

        public void setDisplayBounds(DevRect displayBounds) {
            native_setDisplayBounds(this.nativeRef, displayBounds);
        }

        private native void native_setDisplayBounds(
                long _nativeRef, DevRect displayBounds);

        public void setDpiRatio(float dpiRatio) {
            native_setDpiRatio(this.nativeRef, dpiRatio);
        }

        private native void native_setDpiRatio(long _nativeRef, float dpiRatio);

        public void setMag(int mag) {
            native_setMag(this.nativeRef, mag);
        }

        private native void native_setMag(long _nativeRef, int mag);

        public void setMapCenter(GeoPoint x) {
            native_setMapCenter(this.nativeRef, x);
        }

        private native void native_setMapCenter(
                long _nativeRef, GeoPoint x);

        public void setProjectionCenter(GeoPoint x) {
            native_setProjectionCenter(this.nativeRef, x);
        }

        private native void native_setProjectionCenter(
                long _nativeRef, GeoPoint x);

        public void setRotationRadians(float rotationRadians) {
            native_setRotationRadians(this.nativeRef, rotationRadians);
        }

        private native void native_setRotationRadians(
                long _nativeRef, float rotationRadians);

        public void setZoom(float zoom) {
            native_setZoom(this.nativeRef, zoom);
        }

        private native void native_setZoom(long _nativeRef, float zoom);
    }
}
