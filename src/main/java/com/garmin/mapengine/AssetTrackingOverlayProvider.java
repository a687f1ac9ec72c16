/*
 * A singleton Dagger Factory with no dependencies. get defers to createOverlayController on every
 * call, and nothing is cached here. That method wraps
 * MapControllerFactory3.createAssetTrackingOverlayController in a null check.
 */
package com.garmin.mapengine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AssetTrackingOverlayProvider implements Factory {
    public static AssetTrackingOverlayController createOverlayController() {
        return Preconditions.checkNotNullFromProvides(MapControllerFactory3.createAssetTrackingOverlayController());
    }

    public static AssetTrackingOverlayProvider getInstance() {
        return Holder.getInstance();
    }

    @Override
    public AssetTrackingOverlayController get() {
        return createOverlayController();
    }

    /**
     * Holder's static INSTANCE is built once, when the class initializes, and getInstance always
     * returns it.
     */
    public static abstract class Holder {
        public static final AssetTrackingOverlayProvider INSTANCE = new AssetTrackingOverlayProvider();
        public static  AssetTrackingOverlayProvider getInstance() {
            return INSTANCE;
        }
    }
}
