package com.garmin.nativemapengine;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 *
 * MapAssetLabelsOverlay object.
 *
 * MapAssetLabelsOverlay represents a map overlay containing asset labels.
 *
 **/
@Keep
public abstract class MapAssetLabelsOverlay {

    /**
     *
     * Create a MapAssetLabelsOverlay.
     *
     * @param layerId The layer id.
     * @return The overlay handle.
     **/

    public static native MapAssetLabelsOverlay create(int layerId);

    /**
     *
     * Insert an asset label into a MapAssetLabelsOverlay.
     *
     * @param id The asset id.
     * @param labels Data for the label.
     *
     **/
    public abstract void insert(
            long id,
            MapAssetLabels labels);

    /**
     * Answered by native code on every call. Nothing is cached on the Java side.
     */
    public abstract boolean isHidden();

    /**
     *
     * Remove an asset from a MapAssetLabelsOverlay.
     *
     * @param id The asset id.
     *
     **/
    public abstract void remove(long id);

    /**
     *
     * Remove all assets.
     *
     **/
    public abstract void removeAll();

    public abstract void setHidden(boolean isHidden);

    /**
     * Java handle for an asset labels overlay that native code owns. Each method passes nativeRef
     * to the matching native method.
     */
    @Keep
    public static final class CppProxy extends MapAssetLabelsOverlay
    {
        /**
         * Address of the native overlay. It is fixed for the life of the proxy and is never zero.
         */
        private final long nativeRef;
        /**
         * Guards destroy so the native overlay is released at most once, even when destroy and
         * finalize race.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle before any method can forward it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy() {
            // Only the caller that swaps the flag from false to true reaches nativeDestroy. Later
            // calls do nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        public void finalize() throws Throwable {
            destroy();
            super.finalize();
        }
        @Override
        public void insert(long id, MapAssetLabels labels)
        {
            // remove(id) must pass the same id that insert was given here.
            native_insert(this.nativeRef, id, labels);
        }
        private native void native_insert(long _nativeRef, long id, MapAssetLabels labels);
        @Override
        public boolean isHidden()
        {
            return native_isHidden(this.nativeRef);
        }
        private native boolean native_isHidden(long _nativeRef);
        @Override
        public void remove(long id)
        {
            native_remove(this.nativeRef, id);
        }
        private native void native_remove(long _nativeRef, long id);
        @Override
        public void removeAll()
        {
            native_removeAll(this.nativeRef);
        }
        private native void native_removeAll(long _nativeRef);
        @Override
        public void setHidden(boolean isHidden)
        {
            native_setHidden(this.nativeRef, isHidden);
        }
        private native void native_setHidden(long _nativeRef, boolean isHidden);
    }

}
