package com.garmin.nativemapengine;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 *
 * MapAnnotationOverlay object.
 *
 * MapAnnotationOverlay represents a map overlay containing annotations.
 *
 **/
@Keep
public abstract class MapAnnotationOverlay {

    /**
     *
     * Create a MapAnnotationOverlay.
     *
     * @param layerId The layer id.
     * @param scale The scale.
     * @return The overlay handle.
     **/

    public static native MapAnnotationOverlay create(
            int layerId,
            float scale);

    /**
     *
     * Remove all annotations.
     *
     **/
    public abstract void RemoveAll();

    /**
     *
     * Add a map annotation.
     *
     * @param annotation Data to associate with the annotation.
     * @param key Defines the annotation.
     *
     * Use annotation updates to change existing annotations
     *
     **/
    public abstract void addAnnotation(
            MapAnnotation annotation,
            MapAnnotationKey key);

    /**
     *
     * Adds texture atlases to a map annotation overlay.
     *
     **/
    public abstract void addAtlas(
            GlTextureLoadingDataReader main,
            GlTextureLoadingDataReader glow);

    public abstract GlMapAnnotationSize getSymbolSize(String input);

    public abstract boolean isHidden();

    /**
     *
     * Remove an annotation from a map annotation overlay.
     *
     **/
    public abstract void removeAnnotation(MapAnnotationKey key);

    public abstract void setHidden(boolean isHidden);

    /**
     *
     * Update a map annotation.
     *
     * @param annotation Updated data to associate with the annotation.
     * @param key Defines the annotation.
     *
     **/
    public abstract void updateAnnotation(
            MapAnnotation annotation,
            MapAnnotationKey key);

    /**
     * Java handle for an overlay that native code owns. Each method passes nativeRef to the
     * matching native method.
     */
    @Keep
    public static final class CppProxy extends MapAnnotationOverlay
    {
        /**
         * Address of the native overlay. It is set once, and the constructor rejects zero.
         */
        private final long nativeRef;
        /**
         * Becomes true the first time destroy runs, so the native overlay is released at most
         * once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Fails before a zero handle can be stored and forwarded to any native call.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        @Override
        public void RemoveAll()
        {
            native_RemoveAll(this.nativeRef);
        }
        private native void native_RemoveAll(long _nativeRef);
        @Override
        public void addAnnotation(MapAnnotation annotation, MapAnnotationKey key)
        {
            native_addAnnotation(this.nativeRef, annotation, key);
        }
        private native void native_addAnnotation(long _nativeRef, MapAnnotation annotation, MapAnnotationKey key);
        @Override
        public void addAtlas(GlTextureLoadingDataReader main, GlTextureLoadingDataReader glow)
        {
            native_addAtlas(this.nativeRef, main, glow);
        }
        private native void native_addAtlas(long _nativeRef, GlTextureLoadingDataReader main, GlTextureLoadingDataReader glow);
        public void destroy() {
            // getAndSet reads the old value and sets true in one atomic step. Only the first
            // caller sees false, so destroy and finalize never both release the overlay. Other
            // methods do not check this flag, so the proxy must not be used after destroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        public void finalize() throws Throwable {
            destroy();
            super.finalize();
        }
        @Override
        public GlMapAnnotationSize getSymbolSize(String input)
        {
            return native_getSymbolSize(this.nativeRef, input);
        }
        private native GlMapAnnotationSize native_getSymbolSize(long _nativeRef, String input);
        @Override
        public boolean isHidden()
        {
            return native_isHidden(this.nativeRef);
        }
        private native boolean native_isHidden(long _nativeRef);
        @Override
        public void removeAnnotation(MapAnnotationKey key)
        {
            native_removeAnnotation(this.nativeRef, key);
        }
        private native void native_removeAnnotation(long _nativeRef, MapAnnotationKey key);
        @Override
        public void setHidden(boolean isHidden)
        {
            native_setHidden(this.nativeRef, isHidden);
        }
        private native void native_setHidden(long _nativeRef, boolean isHidden);
        @Override
        public void updateAnnotation(MapAnnotation annotation, MapAnnotationKey key)
        {
            native_updateAnnotation(this.nativeRef, annotation, key);
        }
        private native void native_updateAnnotation(long _nativeRef, MapAnnotation annotation, MapAnnotationKey key);
    }

}
