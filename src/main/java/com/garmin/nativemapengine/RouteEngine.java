/*
 * Exposes route calculation through an abstract API: loading map files, requesting a route for a
 * list of points, finding a closest snap point for a GeoPoint within a search radius, and
 * cancelling a request. The native create factory supplies the object. CppProxy keeps the native
 * handle and forwards each call to a private native method, handle first, returning the native
 * result unchanged. The handle is released once, by destroy or by finalize if destroy was never
 * called.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public abstract class RouteEngine {
    public abstract void cancelRouteRequest();

    public abstract ClosestSnapPointResult closestSnapPointFor(GeoPoint geo_pt_north_america, float search_radius_meters);

    public abstract LoadMapsStatus loadMaps(ArrayList<String> map_path_list, RouteConnectionType route_connection_type);

    public abstract RouteForPointsResult routeForPoints(ArrayList<GeoPoint> geo_point_list, float semantic_similarity_threshold);

    /**
     * The native library must be loaded before this call, or it fails with UnsatisfiedLinkError.
     */
    public static native RouteEngine create();

    @Keep
    public static final class CppProxy extends RouteEngine {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle would leave no native object to forward to, so it is refused here.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // Atomic swap: only the first destroy sees false and releases the handle.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Releases the handle on collection if destroy was never called.
         */
        public void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        public void cancelRouteRequest() {
            native_cancelRouteRequest(this.nativeRef);
        }

        private native void native_cancelRouteRequest(long _nativeRef);

        public ClosestSnapPointResult closestSnapPointFor(GeoPoint geo_pt_north_america, float search_radius_meters) {
            return native_closestSnapPointFor(this.nativeRef, geo_pt_north_america, search_radius_meters);
        }

        private native ClosestSnapPointResult native_closestSnapPointFor(
                long _nativeRef,
                GeoPoint geo_pt_north_america,
                float search_radius_meters);

        /**
         * The path list and connection type are passed through unchanged. Java does not check for
         * an empty list or null paths.
         */
        public LoadMapsStatus loadMaps(ArrayList<String> map_path_list, RouteConnectionType route_connection_type) {
            return native_loadMaps(this.nativeRef, map_path_list, route_connection_type);
        }

        private native LoadMapsStatus native_loadMaps(
                long _nativeRef,
                ArrayList<String> map_path_list,
                RouteConnectionType route_connection_type);

        public RouteForPointsResult routeForPoints(ArrayList<GeoPoint> geo_point_list, float semantic_similarity_threshold) {
            return native_routeForPoints(this.nativeRef, geo_point_list, semantic_similarity_threshold);
        }

        private native RouteForPointsResult native_routeForPoints(
                long _nativeRef,
                ArrayList<GeoPoint> geo_point_list,
                float semantic_similarity_threshold);
    }
}
