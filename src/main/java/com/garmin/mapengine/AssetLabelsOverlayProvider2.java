package com.garmin.mapengine;

import injection.Factory2;
import injection.ProvisionChecks;

/**
 * Stateless singleton. get() delegates to createAssetLabelsOverlayController, so whether instances
 * are shared is decided there, not here.
 */
public final class AssetLabelsOverlayProvider2 implements Factory2 {
    public static AssetLabelsOverlayProvider2 getInstance() {
        return Holder.getInstance();
    }

    public static AssetLabelsOverlayController createController() {
        return (AssetLabelsOverlayController) ProvisionChecks.checkProvided(MapControllerFactory3.createAssetLabelsOverlayController());
    }

    @Override
    public AssetLabelsOverlayController get() {
        return createController();
    }

    public static abstract class Holder {
        public static final AssetLabelsOverlayProvider2 INSTANCE = new AssetLabelsOverlayProvider2();
        public static  AssetLabelsOverlayProvider2 getInstance() {
            return INSTANCE;
        }
    }
}
