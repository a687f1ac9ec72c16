package app.network;

import com.garmin.explore.account.network.ExploreAccountService2;
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService;
import com.garmin.network.ErrorParser;
import jg.a_2;

/**
 * Supplies the ExploreAccountService2.Factory that
 * NetworkModule.provideAlphaApiAccountServiceFactory builds from an error parser, a config and a
 * devices service factory.
 */
public final class AlphaApiDevicesServiceFactory implements kf.e_2 {
  public final a_2 clientProvider;

  public final a_2 configProvider;

  public final a_2 factoryProvider;

  public AlphaApiDevicesServiceFactory(a_2 clientProvider, a_2 configProvider, a_2 factoryProvider) {
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
    this.factoryProvider = factoryProvider;
  }

  /**
   * Client and factory are fetched and cast on each call, so a provider that yields another type
   * fails here with ClassCastException.
   */
  @Override
  public ExploreAccountService2.Factory get() {
    // The config provider is handed on through kf.d_2.a rather than fetched.
    return provideAlphaApiDevicesService((ErrorParser) clientProvider.get(), kf.d_2.a(configProvider), (AlphaApiDevicesService.Factory) factoryProvider.get());
  }

  public static AlphaApiDevicesServiceFactory create(a_2 clientProvider, a_2 configProvider,
      a_2 factoryProvider) {
    return new AlphaApiDevicesServiceFactory(clientProvider, configProvider, factoryProvider);
  }

  public static ExploreAccountService2.Factory provideAlphaApiDevicesService(
      ErrorParser client, gf.a_2 config,
      AlphaApiDevicesService.Factory factory) {
    return (ExploreAccountService2.Factory) kf.h_2.f(NetworkModule.provideAlphaApiAccountServiceFactory(client, config, factory));
  }
}
