package app.network;

import com.garmin.account.network.GarminAccountService;
import com.garmin.network.ErrorParser;
import javax.inject.Provider;

public final class AccountServiceFactory implements dagger.internal.Factory {
  public final Provider clientProvider;

  public final Provider dependencyProvider;

  public AccountServiceFactory(Provider clientProvider, Provider dependencyProvider) {
    this.clientProvider = clientProvider;
    this.dependencyProvider = dependencyProvider;
  }

  /**
   * The client is fetched and cast to ErrorParser on each call. The second provider is handed on
   * through DoubleCheck.lazy rather than fetched.
   */
  @Override
  public GarminAccountService.GarminAccountServiceProvider get() {
    return provideAccountService((ErrorParser) clientProvider.get(), dagger.internal.DoubleCheck.lazy(dependencyProvider));
  }

  public static AccountServiceFactory create(Provider clientProvider, Provider dependencyProvider) {
    return new AccountServiceFactory(clientProvider, dependencyProvider);
  }

  /**
   * The result is the factory from NetworkModule.provideAccountServiceFactory.
   */
  public static GarminAccountService.GarminAccountServiceProvider provideAccountService(ErrorParser client,
      dagger.Lazy dependency) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.provideAccountServiceFactory(client, dependency));
  }
}
