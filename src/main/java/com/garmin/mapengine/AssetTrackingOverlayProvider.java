package com.garmin.mapengine;

import injection.Factory2;
import injection.ProvisionChecks;

/**
 * Stateless singleton. get() delegates to createAssetTrackingOverlayController, so whether
 * instances are shared is decided there, not here.
 */
public final class AssetTrackingOverlayProvider implements Factory2 {
    public static AssetTrackingOverlayController createOverlayController() {
        return (AssetTrackingOverlayController) ProvisionChecks.checkProvided(MapControllerFactory3.createAssetTrackingOverlayController());
    }

    public static AssetTrackingOverlayProvider getInstance() {
        return Holder.getInstance();
    }

    @Override
    public AssetTrackingOverlayController get() {
        return createOverlayController();
    }

    public static abstract class Holder {
        public static final AssetTrackingOverlayProvider INSTANCE = new AssetTrackingOverlayProvider();
        public static  AssetTrackingOverlayProvider getInstance() {
            return INSTANCE;
        }
    }
}
