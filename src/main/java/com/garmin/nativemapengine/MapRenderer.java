/*
 * Draws map frames for a given projection through an abstract API. The native create factory takes
 * a MapEngine and two e-ink flags. CppProxy is the concrete subclass: it stores a non-zero native
 * handle and forwards each call, handle first, to a private native method. As a result, overlays,
 * tile cache size, unit system, the hybrid flag and the redraw callback are all handed to native
 * code rather than stored in Java fields. The projection passed to preload, render and
 * renderCompletion is an argument of each call, not kept on the Java side.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public abstract class MapRenderer {
    public abstract boolean addAnnotationOverlay(MapAnnotationOverlay map_overlay);

    public abstract boolean addAssetLabelsOverlay(MapAssetLabelsOverlay map_overlay);

    public abstract boolean addLineOverlay(MapLineOverlay map_overlay);

    public abstract boolean getHybridMapsEnabled();

    public abstract MapFrame getRenderedMapImage();

    public abstract GeoUnitSystem getUnitSystem();

    public abstract void initGraphicsContext();

    public abstract void preload(MapProjection view_params);

    public abstract void purgeTileCache();

    public abstract int render(MapProjection view_params);

    public abstract int renderCompletion(MapProjection view_params);

    public abstract void setHybridMapsEnabled(boolean enabled);

    public abstract void setNeedsRedrawCallback(MapRendererNeedsRedrawCallback needs_redraw_callback);

    public abstract void setTileCacheSize(int size);

    public abstract void setUnitSystem(GeoUnitSystem unit_system);

    /**
     * The two booleans are forwarded as given. The native library must be loaded before this call.
     */
    public static native MapRenderer create(MapEngine map_engine, boolean enable_eink, boolean eink_high_quality_refresh);

    @Keep
    public static final class CppProxy extends MapRenderer {
        /**
         * Native handle shared by every forwarding method below. It is fixed at construction and
         * never zero.
         */
        private final long nativeRef;
        /**
         * Guards the single release of the handle across destroy and finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Refuses a zero handle, so no proxy exists without a native object behind it.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * getAndSet(true) lets exactly one caller observe false and run nativeDestroy; repeat
         * calls do nothing.
         */
        public void destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        /**
         * Runs destroy if the caller never did. The flag prevents a second release.
         */
        public void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        /**
         * Every method below follows this pattern: pass nativeRef and the arguments unchanged to
         * the matching native_ method, and return its result directly.
         */
        public boolean addAnnotationOverlay(MapAnnotationOverlay map_overlay) {
            return native_addAnnotationOverlay(this.nativeRef, map_overlay);
        }

        private native boolean native_addAnnotationOverlay(
                long _nativeRef, MapAnnotationOverlay map_overlay);

        public boolean addAssetLabelsOverlay(MapAssetLabelsOverlay map_overlay) {
            return native_addAssetLabelsOverlay(this.nativeRef, map_overlay);
        }

        private native boolean native_addAssetLabelsOverlay(
                long _nativeRef, MapAssetLabelsOverlay map_overlay);

        public boolean addLineOverlay(MapLineOverlay map_overlay) {
            return native_addLineOverlay(this.nativeRef, map_overlay);
        }

        private native boolean native_addLineOverlay(
                long _nativeRef, MapLineOverlay map_overlay);

        public boolean getHybridMapsEnabled() {
            return native_getHybridMapsEnabled(this.nativeRef);
        }

        private native boolean native_getHybridMapsEnabled(long _nativeRef);

        public MapFrame getRenderedMapImage() {
            return native_getRenderedMapImage(this.nativeRef);
        }

        private native MapFrame native_getRenderedMapImage(long _nativeRef);

        public GeoUnitSystem getUnitSystem() {
            return native_getUnitSystem(this.nativeRef);
        }

        private native GeoUnitSystem native_getUnitSystem(long _nativeRef);

        public void initGraphicsContext() {
            native_initGraphicsContext(this.nativeRef);
        }

        private native void native_initGraphicsContext(long _nativeRef);

        public void preload(MapProjection view_params) {
            native_preload(this.nativeRef, view_params);
        }

        private native void native_preload(
                long _nativeRef, MapProjection view_params);

        public void purgeTileCache() {
            native_purgeTileCache(this.nativeRef);
        }

        private native void native_purgeTileCache(long _nativeRef);

        public int render(MapProjection view_params) {
            return native_render(this.nativeRef, view_params);
        }

        private native int native_render(
                long _nativeRef, MapProjection view_params);

        public int renderCompletion(MapProjection view_params) {
            return native_renderCompletion(this.nativeRef, view_params);
        }

        private native int native_renderCompletion(
                long _nativeRef, MapProjection view_params);

        public void setHybridMapsEnabled(boolean enabled) {
            native_setHybridMapsEnabled(this.nativeRef, enabled);
        }

        private native void native_setHybridMapsEnabled(
                long _nativeRef, boolean enabled);

        /**
         * Hands the callback object to native code. The Java side keeps no field referring to it.
         */
        public void setNeedsRedrawCallback(MapRendererNeedsRedrawCallback needs_redraw_callback) {
            native_setNeedsRedrawCallback(this.nativeRef, needs_redraw_callback);
        }

        private native void native_setNeedsRedrawCallback(
                long _nativeRef, MapRendererNeedsRedrawCallback needs_redraw_callback);

        /**
         * The size is forwarded with no range check on the Java side, so zero or negative values
         * reach native code as given.
         */
        public void setTileCacheSize(int size) {
            native_setTileCacheSize(this.nativeRef, size);
        }

        private native void native_setTileCacheSize(long _nativeRef, int size);

        public void setUnitSystem(GeoUnitSystem unit_system) {
            native_setUnitSystem(this.nativeRef, unit_system);
        }

        private native void native_setUnitSystem(
                long _nativeRef, GeoUnitSystem unit_system);
    }
}
