/*
 * Dagger factory that assembles a ReverseGeocodingManager from a BaiduOnlineFindApiFactory, a
 * BaiduCredentialsManager and a MapEngine; get() draws each from its provider and builds a new
 * manager per call.
 */
package util;

import com.garmin.mapengine.MapEngine;

import dagger.internal.Factory;

import javax.inject.Provider;

import azurekeyvault.BaiduCredentialsManager;

import search.api.BaiduOnlineFindApi;

public final class ReverseGeocodingManagerFactory implements Factory<ReverseGeocodingManager> {
    /**
     * Holds the MapEngine provider, the third constructor argument.
     */
    public final Provider engineProvider;
    public final Provider credentialsProvider;
    /**
     * Holds the BaiduOnlineFindApiFactory provider, the first constructor argument.
     */
    public final Provider sourceProvider;

    /**
     * Argument order is api factories, credentials, engine, matching provideManager, though the
     * fields are declared in another order.
     */
    public ReverseGeocodingManagerFactory(Provider apiFactoriesProvider, Provider credentialsManagerProvider, Provider mapEngineProvider) {
        this.sourceProvider = apiFactoriesProvider;
        this.credentialsProvider = credentialsManagerProvider;
        this.engineProvider = mapEngineProvider;
    }

    public static ReverseGeocodingManagerFactory create(Provider apiFactories, Provider credentialsManager, Provider mapEngine) {
        return new ReverseGeocodingManagerFactory(apiFactories, credentialsManager, mapEngine);
    }

    public static ReverseGeocodingManager provideManager(BaiduOnlineFindApi.BaiduOnlineFindApiFactory baiduOnlineFindApiFactory, BaiduCredentialsManager baiduCredentialsManager, MapEngine mapEngine) {
        return new ReverseGeocodingManager(baiduOnlineFindApiFactory, baiduCredentialsManager, mapEngine);
    }

    @Override
    public ReverseGeocodingManager get() {
        // Casts follow provideManager's parameter order; a provider of the wrong type fails here
        // with ClassCastException.
        return provideManager((BaiduOnlineFindApi.BaiduOnlineFindApiFactory) this.sourceProvider.get(), (BaiduCredentialsManager) this.credentialsProvider.get(), (MapEngine) this.engineProvider.get());
    }
}
