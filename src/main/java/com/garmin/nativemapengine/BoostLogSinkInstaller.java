/*
 * Native-backed object that adds or removes a BoostLogSink and is created through the native
 * create method. CppProxy holds the native handle and forwards each call with it. destroy sets an
 * atomic flag first, so the native side is released at most once even when both destroy and
 * finalize run.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public abstract class BoostLogSinkInstaller {

    public abstract void add();

    public abstract void remove();

    public static native BoostLogSinkInstaller create(BoostLogSink consumer);

    @Keep
    public static final class CppProxy extends BoostLogSinkInstaller
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * This constructor is private and nothing in Java calls it, so native code builds the
         * proxy; a zero handle is refused.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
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
        public void add()
        {
            native_add(this.nativeRef);
        }
        private native void native_add(long _nativeRef);

        @Override
        public void remove()
        {
            native_remove(this.nativeRef);
        }
        private native void native_remove(long _nativeRef);
    }
}
