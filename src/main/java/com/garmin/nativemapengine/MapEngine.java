/*
 * Declares the map engine's Java-facing API and implements it in CppProxy, a wrapper around a
 * native handle. Every override passes the stored nativeRef plus its own arguments to a matching
 * private native method and returns whatever that method returns. The static native create builds
 * an engine from a width, a height and a MapEngineMapThreadLifecycleObserver. Results reach
 * callers in two ways: blockingPick and the getters return values, while pick, loadMaps,
 * updateMaps and removeConnectionsForPackages take callback objects. nativeDestroy is called at
 * most once, from destroy or from finalize.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *
 * MapEngine object.
 *
 * MapEngine represents an instance of the map engine.
 *
 **/
@Keep
public abstract class MapEngine {

    /**
     * Implemented in native code; width and height are floats, and the observer is the only shown
     * parameter of the lifecycle observer type.
     */
    public static native MapEngine create(
            float width,
            float height,
            MapEngineMapThreadLifecycleObserver observer);

    /**
     *
     * Synchronously picks objects at a given point.
     *
     * @param projection The map projection to use when unprojecting the given coordinates.
     * @param pickPoint The point to pick.
     * @param screenPickRadiusX The screen pick radius, x.
     * @param screenPickRadiusY The screen pick radius, y.
     * @return The pick result object.
     *
     **/
    public abstract MapEnginePickResult blockingPick(
            DevPoint pickPoint,
            int screenPickRadiusX,
            int screenPickRadiusY,
            MapProjection projection);

    public abstract ArrayList<DmDataConnection> getConnections();

    public abstract double getPointSize();

    public abstract MapRegulatoryRegime getRegulatoryRegime();

    public abstract void loadFeatureCodeInfo(String dataLocation);

    public abstract void loadFeatureTable(String dataLocation);

    /**
     * The callback's run takes an int named bitFlag, and MapEngineLoadMapsCallback defines the
     * MAP_DATA_REGION_ values 0 to 3 next to it.
     */
    public abstract void loadMaps(
            ArrayList<String> dataLocations,
            MapEngineLoadMapsCallback callback);

    /**
     *
     * Picks objects at a given point and passes the result to the callback.
     *
     * @param projection The map projection to use when unprojecting the given coordinates.
     * @param pickPoint The point to pick.
     * @param screenPickRadiusX The screen pick radius, x.
     * @param screenPickRadiusY The screen pick radius, y.
     * @param callback Handle the result of the pick request.
     *
     **/
    public abstract void pick(
            DevPoint pickPoint,
            int screenPickRadiusX,
            int screenPickRadiusY,
            MapProjection projection,
            MapEnginePickCallback callback);

    public abstract void purgeCaches();

    /**
     * The callback's onConnectionsRemoved receives a list of package name strings, the same
     * element type as packageNames.
     */
    public abstract void removeConnectionsForPackages(
            ArrayList<String> packageNames,
            MapEngineConnectionsRemovedCallback callback);

    public abstract void setConnectionsChangedCallback(MapEngineConnectionsChangedCallback callback);

    /**
     * Takes a predicate rather than a boolean: the callback's isEnabled answers separately for
     * each DmDataConnection.
     */
    public abstract void setConnectionsEnabled(MapEngineConnectionEnabledCallback callback);

    public abstract void setRegulatoryRegime(MapRegulatoryRegime model);

    /**
     * Takes two callbacks: an update callback whose run receives a list of data location strings,
     * and a load callback of the same type that loadMaps uses.
     */
    public abstract void updateMaps(
            ArrayList<String> dataLocations,
            MapEngineUpdateMapsCallback updateCallback,
            MapEngineLoadMapsCallback loadCallback);

    /**
     * Concrete engine backed by a native object; it holds the handle in nativeRef and forwards
     * each abstract method to a private native counterpart whose first argument is that handle.
     */
    @Keep
    public static final class CppProxy extends MapEngine
    {
        /**
         * Final and checked to be non-zero; passed as the first argument to every native_ method
         * and to nativeDestroy.
         */
        private final long nativeRef;
        /**
         * Shared by explicit destroy calls and finalize, so that the two cannot both release the
         * handle.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // The constructor is private, and a zero handle is refused with a RuntimeException, so
            // any proxy that exists holds a non-zero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        @Override
        public MapEnginePickResult blockingPick(DevPoint pickPoint, int screenPickRadiusX, int screenPickRadiusY, MapProjection projection)
        {
            return native_blockingPick(this.nativeRef, pickPoint, screenPickRadiusX, screenPickRadiusY, projection);
        }
        private native MapEnginePickResult native_blockingPick(long _nativeRef, DevPoint pickPoint, int screenPickRadiusX, int screenPickRadiusY, MapProjection projection);
        public void destroy() {
            // getAndSet returns the previous value atomically, so when several threads or finalize
            // race, exactly one caller sees false and calls nativeDestroy. For example, destroy
            // followed by finalize sees false and then true, and the native object is released
            // once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        public void finalize() throws Throwable {
            // Releases the native object at garbage collection if destroy was never called; after
            // an explicit destroy, only the superclass finalize has any effect.
            destroy();
            super.finalize();
        }
        @Override
        public ArrayList<DmDataConnection> getConnections()
        {
            return native_getConnections(this.nativeRef);
        }
        private native ArrayList<DmDataConnection> native_getConnections(long _nativeRef);
        @Override
        public double getPointSize()
        {
            return native_getPointSize(this.nativeRef);
        }
        private native double native_getPointSize(long _nativeRef);
        @Override
        public MapRegulatoryRegime getRegulatoryRegime()
        {
            return native_getRegulatoryRegime(this.nativeRef);
        }
        private native MapRegulatoryRegime native_getRegulatoryRegime(long _nativeRef);
        @Override
        public void loadFeatureCodeInfo(String dataLocation)
        {
            native_loadFeatureCodeInfo(this.nativeRef, dataLocation);
        }
        private native void native_loadFeatureCodeInfo(long _nativeRef, String dataLocation);
        @Override
        public void loadFeatureTable(String dataLocation)
        {
            native_loadFeatureTable(this.nativeRef, dataLocation);
        }
        private native void native_loadFeatureTable(long _nativeRef, String dataLocation);
        @Override
        public void loadMaps(ArrayList<String> dataLocations, MapEngineLoadMapsCallback callback)
        {
            native_loadMaps(this.nativeRef, dataLocations, callback);
        }
        private native void native_loadMaps(long _nativeRef, ArrayList<String> dataLocations, MapEngineLoadMapsCallback callback);
        @Override
        public void pick(DevPoint pickPoint, int screenPickRadiusX, int screenPickRadiusY, MapProjection projection, MapEnginePickCallback callback)
        {
            // Returns nothing; the result is handed to callback.onPickResult instead of being
            // returned as in blockingPick.
            native_pick(this.nativeRef, pickPoint, screenPickRadiusX, screenPickRadiusY, projection, callback);
        }
        private native void native_pick(long _nativeRef, DevPoint pickPoint, int screenPickRadiusX, int screenPickRadiusY, MapProjection projection, MapEnginePickCallback callback);
        @Override
        public void purgeCaches()
        {
            native_purgeCaches(this.nativeRef);
        }
        private native void native_purgeCaches(long _nativeRef);
        @Override
        public void removeConnectionsForPackages(ArrayList<String> packageNames, MapEngineConnectionsRemovedCallback callback)
        {
            native_removeConnectionsForPackages(this.nativeRef, packageNames, callback);
        }
        private native void native_removeConnectionsForPackages(long _nativeRef, ArrayList<String> packageNames, MapEngineConnectionsRemovedCallback callback);
        @Override
        public void setConnectionsChangedCallback(MapEngineConnectionsChangedCallback callback)
        {
            native_setConnectionsChangedCallback(this.nativeRef, callback);
        }
        private native void native_setConnectionsChangedCallback(long _nativeRef, MapEngineConnectionsChangedCallback callback);
        @Override
        public void setConnectionsEnabled(MapEngineConnectionEnabledCallback callback)
        {
            native_setConnectionsEnabled(this.nativeRef, callback);
        }
        private native void native_setConnectionsEnabled(long _nativeRef, MapEngineConnectionEnabledCallback callback);
        @Override
        public void setRegulatoryRegime(MapRegulatoryRegime model)
        {
            native_setRegulatoryRegime(this.nativeRef, model);
        }
        private native void native_setRegulatoryRegime(long _nativeRef, MapRegulatoryRegime model);
        @Override
        public void updateMaps(ArrayList<String> dataLocations, MapEngineUpdateMapsCallback updateCallback, MapEngineLoadMapsCallback loadCallback)
        {
            native_updateMaps(this.nativeRef, dataLocations, updateCallback, loadCallback);
        }
        private native void native_updateMaps(long _nativeRef, ArrayList<String> dataLocations, MapEngineUpdateMapsCallback updateCallback, MapEngineLoadMapsCallback loadCallback);
    }

}
