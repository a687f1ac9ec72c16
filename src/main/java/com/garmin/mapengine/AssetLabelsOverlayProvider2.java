/*
 * A singleton Dagger Factory with no inputs. Each get call delegates to createController, which
 * returns MapControllerFactory3.createAssetLabelsOverlayController and turns a null result into a
 * NullPointerException.
 */
package com.garmin.mapengine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AssetLabelsOverlayProvider2 implements Factory {
    public static AssetLabelsOverlayProvider2 getInstance() {
        return Holder.getInstance();
    }

    public static AssetLabelsOverlayController createController() {
        return Preconditions.checkNotNullFromProvides(MapControllerFactory3.createAssetLabelsOverlayController());
    }

    @Override
    public AssetLabelsOverlayController get() {
        return createController();
    }

    /**
     * INSTANCE is created when Holder is first initialized, so every getInstance call returns that
     * same factory.
     */
    public static abstract class Holder {
        public static final AssetLabelsOverlayProvider2 INSTANCE = new AssetLabelsOverlayProvider2();
        public static  AssetLabelsOverlayProvider2 getInstance() {
            return INSTANCE;
        }
    }
}
