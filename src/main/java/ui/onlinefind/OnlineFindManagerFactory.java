/*
 * Builds OnlineFindManager objects for Dagger from six raw providers captured at construction.
 * Each get pulls one value from every provider in field order, casts each value to the matching
 * constructor parameter type and passes them all to newInstance. newInstance calls the
 * OnlineFindManager constructor, so every get yields a new manager. create is only a static alias
 * for this class's constructor.
 */
package ui.onlinefind;

import android.content.Context;
import android.content.res.Resources;

import azurekeyvault.BaiduCredentialsManager;

import search.api.BaiduOnlineFindApi.BaiduOnlineFindApiFactory;

import app.here.api.HereServices.HereServiceFactory;

import util.ReverseGeocodingManager;

public final class OnlineFindManagerFactory implements dagger.internal.Factory {
  public final javax.inject.Provider contextProvider;

  /**
   * Despite its name, this provider's value is cast to the imported service factory type and
   * passed as the config argument.
   */
  public final javax.inject.Provider searchConfigProvider;

  /**
   * Supplies the api factory argument, cast to the imported search API factory type.
   */
  public final javax.inject.Provider apiProvider;

  /**
   * Despite its name, this supplies the credentials manager argument.
   */
  public final javax.inject.Provider keyVaultProvider;

  public final javax.inject.Provider resourcesProvider;

  /**
   * Supplies the reverse geocoding manager, which is passed last to the constructor.
   */
  public final javax.inject.Provider reverseGeocodingProvider;

  public OnlineFindManagerFactory(javax.inject.Provider contextProvider,
      javax.inject.Provider searchConfigProvider,
      javax.inject.Provider apiProvider,
      javax.inject.Provider keyVaultProvider, javax.inject.Provider resourcesProvider,
      javax.inject.Provider reverseGeocodingProvider) {
    this.contextProvider = contextProvider;
    this.searchConfigProvider = searchConfigProvider;
    this.apiProvider = apiProvider;
    this.keyVaultProvider = keyVaultProvider;
    this.resourcesProvider = resourcesProvider;
    this.reverseGeocodingProvider = reverseGeocodingProvider;
  }

  @Override
  public OnlineFindManager get() {
    // The casts are unchecked, so a provider that yields the wrong type throws ClassCastException
    // here on the first get, not when create runs.
    return newInstance((Context) contextProvider.get(), (HereServiceFactory) searchConfigProvider.get(),
        (BaiduOnlineFindApiFactory) apiProvider.get(), (BaiduCredentialsManager) keyVaultProvider.get(),
        (Resources) resourcesProvider.get(), (ReverseGeocodingManager) reverseGeocodingProvider.get());
  }

  public static OnlineFindManagerFactory create(javax.inject.Provider contextProvider,
      javax.inject.Provider searchConfigProvider,
      javax.inject.Provider apiProvider,
      javax.inject.Provider keyVaultProvider, javax.inject.Provider resourcesProvider,
      javax.inject.Provider reverseGeocodingProvider) {
    return new OnlineFindManagerFactory(contextProvider, searchConfigProvider, apiProvider, keyVaultProvider, resourcesProvider, reverseGeocodingProvider);
  }

  public static OnlineFindManager newInstance(Context context, HereServiceFactory config,
      BaiduOnlineFindApiFactory apiFactory, BaiduCredentialsManager manager, Resources resources,
      ReverseGeocodingManager reverseGeocodingManager) {
    return new OnlineFindManager(context, config, apiFactory, manager, resources, reverseGeocodingManager);
  }
}
