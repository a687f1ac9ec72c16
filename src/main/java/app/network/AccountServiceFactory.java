package app.network;

import com.garmin.account.network.GarminAccountService;
import com.garmin.network.ErrorParser;
import jg.a_2;

public final class AccountServiceFactory implements kf.e_2 {
  public final a_2 clientProvider;

  public final a_2 dependencyProvider;

  public AccountServiceFactory(a_2 clientProvider, a_2 dependencyProvider) {
    this.clientProvider = clientProvider;
    this.dependencyProvider = dependencyProvider;
  }

  /**
   * The client is fetched and cast to ErrorParser on each call. The second provider is handed on
   * through kf.d_2.a rather than fetched.
   */
  @Override
  public GarminAccountService.Factory get() {
    return provideAccountService((ErrorParser) clientProvider.get(), kf.d_2.a(dependencyProvider));
  }

  public static AccountServiceFactory create(a_2 clientProvider, a_2 dependencyProvider) {
    return new AccountServiceFactory(clientProvider, dependencyProvider);
  }

  /**
   * The result is the factory from NetworkModule.provideAccountServiceFactory, cast to
   * GarminAccountService.Factory.
   */
  public static GarminAccountService.Factory provideAccountService(ErrorParser client,
      gf.a_2 dependency) {
    return (GarminAccountService.Factory) kf.h_2.f(NetworkModule.provideAccountServiceFactory(client, dependency));
  }
}
