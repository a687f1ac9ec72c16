/*
 * Looks up elevations in meters at one point or a list of points under a MapRegulatoryRegime, with
 * files loaded through loadFiles and caches dropped by clearCaches. Instances come from the native
 * create method as a CppProxy. Each CppProxy method passes the held native handle and its
 * arguments straight to a matching native method.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public abstract class ElevationLookup {

    public abstract void clearCaches();

    public abstract Double elevationMetersAtPoint(GeoPoint coordinate, MapRegulatoryRegime regulatoryRegime);

    public abstract ArrayList<Double> elevationMetersAtPoints(ArrayList<GeoPoint> coordinates, MapRegulatoryRegime regulatoryRegime);

    public abstract void loadFiles(ArrayList<String> paths);

    public static native ElevationLookup create();

    @Keep
    public static final class CppProxy extends ElevationLookup
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * This constructor is private, so only native code reaches it; a zero handle leaves no
         * native object to forward to and is refused.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet returns the old flag, so only the first of several destroy or finalize
            // calls frees the native object, and later calls do nothing.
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
        public void clearCaches()
        {
            native_clearCaches(this.nativeRef);
        }
        private native void native_clearCaches(long _nativeRef);

        @Override
        public Double elevationMetersAtPoint(GeoPoint coordinate, MapRegulatoryRegime regulatoryRegime)
        {
            // The result is a boxed Double rather than a double, so a caller that unboxes it
            // should check for null first.
            return native_elevationMetersAtPoint(this.nativeRef, coordinate, regulatoryRegime);
        }
        private native Double native_elevationMetersAtPoint(long _nativeRef, GeoPoint coordinate, MapRegulatoryRegime regulatoryRegime);

        @Override
        public ArrayList<Double> elevationMetersAtPoints(ArrayList<GeoPoint> coordinates, MapRegulatoryRegime regulatoryRegime)
        {
            return native_elevationMetersAtPoints(this.nativeRef, coordinates, regulatoryRegime);
        }
        private native ArrayList<Double> native_elevationMetersAtPoints(long _nativeRef, ArrayList<GeoPoint> coordinates, MapRegulatoryRegime regulatoryRegime);

        @Override
        public void loadFiles(ArrayList<String> paths)
        {
            native_loadFiles(this.nativeRef, paths);
        }
        private native void native_loadFiles(long _nativeRef, ArrayList<String> paths);
    }
}
