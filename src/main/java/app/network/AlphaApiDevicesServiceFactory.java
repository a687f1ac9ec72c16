/*
 * Dagger factory whose get fetches the ErrorParser and the AlphaApiDevicesService.Factory again on
 * each call, wraps only the config provider in a lazy handle, and forwards all three to
 * NetworkModule through the static provider method. The static method can also be called directly
 * with ready-made arguments.
 */
package app.network;

import com.garmin.explore.account.network.ExploreAccountService;
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService;
import com.garmin.network.ErrorParser;
import javax.inject.Provider;

/**
 * Supplies the ExploreAccountService.ExploreAccountServiceFactory that
 * NetworkModule.provideAlphaApiAccountServiceFactory builds from an error parser, a config and a
 * devices service factory.
 */
public final class AlphaApiDevicesServiceFactory implements dagger.internal.Factory {
  public final Provider clientProvider;

  public final Provider configProvider;

  public final Provider factoryProvider;

  public AlphaApiDevicesServiceFactory(Provider clientProvider, Provider configProvider, Provider factoryProvider) {
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
    this.factoryProvider = factoryProvider;
  }

  /**
   * The providers are raw, so both casts are checked only at run time; a provider that yields
   * another type makes get throw ClassCastException.
   */
  @Override
  public ExploreAccountService.ExploreAccountServiceFactory get() {
    // The config provider is handed on through DoubleCheck.lazy rather than fetched.
    return provideAlphaApiDevicesService((ErrorParser) clientProvider.get(), dagger.internal.DoubleCheck.lazy(configProvider), (AlphaApiDevicesService.Factory) factoryProvider.get());
  }

  public static AlphaApiDevicesServiceFactory create(Provider clientProvider, Provider configProvider,
      Provider factoryProvider) {
    return new AlphaApiDevicesServiceFactory(clientProvider, configProvider, factoryProvider);
  }

  public static ExploreAccountService.ExploreAccountServiceFactory provideAlphaApiDevicesService(
      ErrorParser client, dagger.Lazy config,
      AlphaApiDevicesService.Factory factory) {
    // A null from NetworkModule.provideAlphaApiAccountServiceFactory becomes a
    // NullPointerException here instead of being handed on.
    return dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.provideAlphaApiAccountServiceFactory(client, config, factory));
  }
}
