package ui.onlinefind;

import android.content.Context;
import android.content.res.Resources;

import azurekeyvault.BaiduCredentialsManager;

import search.api.BaiduOnlineFindApi.BaiduOnlineFindApiFactory;

import app.here.api.HereServices.HereServiceFactory;

import util.ReverseGeocodingManager;

/**
 * All six fields share one type, so swapped constructor arguments compile and fail only as a
 * ClassCastException when get casts them.
 */
public final class OnlineFindManagerFactory implements kf.e_2 {
  public final jg.a_2 contextProvider;

  public final jg.a_2 searchConfigProvider;

  public final jg.a_2 apiProvider;

  public final jg.a_2 keyVaultProvider;

  public final jg.a_2 resourcesProvider;

  public final jg.a_2 reverseGeocodingProvider;

  public OnlineFindManagerFactory(jg.a_2 contextProvider,
      jg.a_2 searchConfigProvider,
      jg.a_2 apiProvider,
      jg.a_2 keyVaultProvider, jg.a_2 resourcesProvider,
      jg.a_2 reverseGeocodingProvider) {
    this.contextProvider = contextProvider;
    this.searchConfigProvider = searchConfigProvider;
    this.apiProvider = apiProvider;
    this.keyVaultProvider = keyVaultProvider;
    this.resourcesProvider = resourcesProvider;
    this.reverseGeocodingProvider = reverseGeocodingProvider;
  }

  @Override
  public OnlineFindManager get() {
    // Field names differ from the cast types: searchConfigProvider must yield a
    // HereServiceFactory, apiProvider a BaiduOnlineFindApiFactory, keyVaultProvider a
    // BaiduCredentialsManager.
    return newInstance((Context) contextProvider.get(), (HereServiceFactory) searchConfigProvider.get(),
        (BaiduOnlineFindApiFactory) apiProvider.get(), (BaiduCredentialsManager) keyVaultProvider.get(),
        (Resources) resourcesProvider.get(), (ReverseGeocodingManager) reverseGeocodingProvider.get());
  }

  public static OnlineFindManagerFactory create(jg.a_2 contextProvider,
      jg.a_2 searchConfigProvider,
      jg.a_2 apiProvider,
      jg.a_2 keyVaultProvider, jg.a_2 resourcesProvider,
      jg.a_2 reverseGeocodingProvider) {
    return new OnlineFindManagerFactory(contextProvider, searchConfigProvider, apiProvider, keyVaultProvider, resourcesProvider, reverseGeocodingProvider);
  }

  /**
   * Each call builds a new OnlineFindManager; the factory keeps none of them.
   */
  public static OnlineFindManager newInstance(Context context, HereServiceFactory config,
      BaiduOnlineFindApiFactory apiFactory, BaiduCredentialsManager manager, Resources resources,
      ReverseGeocodingManager reverseGeocodingManager) {
    return new OnlineFindManager(context, config, apiFactory, manager, resources, reverseGeocodingManager);
  }
}
