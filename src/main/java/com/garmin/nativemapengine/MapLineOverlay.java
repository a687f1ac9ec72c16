/*
 * Manages a map layer of polylines through a native object. The static native create builds one
 * for a layer id, and CppProxy forwards addLine, removeLine, removeAll, setDataSource and the
 * hidden flag to native methods, each keyed by its nativeRef. Lines are addressed by an int lineId
 * that the caller supplies to both addLine and removeLine. The native object is released at most
 * once, through destroy or finalization.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicBoolean;

/** Draws polylines on the map. */
@Keep
public abstract class MapLineOverlay {

    public static native MapLineOverlay create(int layerId);

    /** Adds the given line to layer. */
    public abstract void addLine(GlLineOverlayLineInfo line, int lineId);

    public abstract boolean isHidden();

    /** Removes all lines from layer. */
    public abstract void removeAll();

    /** Removes the given line from layer. */
    public abstract void removeLine(int lineId);

    /**
     *
     * Sets the lines to be rendered to the layer.
     *
     **/
    public abstract void setDataSource(GlLineOverlayDataSource dataSource);

    public abstract void setHidden(boolean isHidden);

    /**
     * Proxy that forwards every call to native code together with its stored handle.
     */
    @Keep
    public static final class CppProxy extends MapLineOverlay
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle, so every proxy carries a non-zero native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        @Override
        public void addLine(GlLineOverlayLineInfo line, int lineId)
        {
            native_addLine(this.nativeRef, line, lineId);
        }
        private native void native_addLine(long _nativeRef, GlLineOverlayLineInfo line, int lineId);
        public void destroy() {
            // Only the first caller, whether destroy or finalize, sees false from getAndSet and
            // releases the native object; later calls do nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        public void finalize() throws Throwable {
            // Releases the native object at garbage collection when destroy was not called first.
            destroy();
            super.finalize();
        }
        @Override
        public boolean isHidden()
        {
            return native_isHidden(this.nativeRef);
        }
        private native boolean native_isHidden(long _nativeRef);
        @Override
        public void removeAll()
        {
            native_removeAll(this.nativeRef);
        }
        private native void native_removeAll(long _nativeRef);
        @Override
        public void removeLine(int lineId)
        {
            native_removeLine(this.nativeRef, lineId);
        }
        private native void native_removeLine(long _nativeRef, int lineId);
        @Override
        public void setDataSource(GlLineOverlayDataSource dataSource)
        {
            native_setDataSource(this.nativeRef, dataSource);
        }
        private native void native_setDataSource(long _nativeRef, GlLineOverlayDataSource dataSource);
        @Override
        public void setHidden(boolean isHidden)
        {
            native_setHidden(this.nativeRef, isHidden);
        }
        private native void native_setHidden(long _nativeRef, boolean isHidden);
    }

}
