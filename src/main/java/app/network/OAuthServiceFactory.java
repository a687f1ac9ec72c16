package app.network;

import com.garmin.explore.account.network.oauth.V1TokenService;
import com.garmin.network.ErrorParser;
import javax.inject.Provider;

public final class OAuthServiceFactory implements dagger.internal.Factory {
  public final Provider clientProvider;

  public final Provider dependencyProvider;

  public OAuthServiceFactory(Provider clientProvider, Provider dependencyProvider) {
    this.clientProvider = clientProvider;
    this.dependencyProvider = dependencyProvider;
  }

  /**
   * The client is fetched and cast to ErrorParser on each call. The second provider is handed on
   * through DoubleCheck.lazy rather than fetched.
   */
  @Override
  public V1TokenService.V1TokenServiceFactory get() {
    return provideOAuthService((ErrorParser) clientProvider.get(), dagger.internal.DoubleCheck.lazy(dependencyProvider));
  }

  public static OAuthServiceFactory create(Provider clientProvider, Provider dependencyProvider) {
    return new OAuthServiceFactory(clientProvider, dependencyProvider);
  }

  /**
   * The result is the factory from NetworkModule.provideOAuthTokenServiceFactory.
   */
  public static V1TokenService.V1TokenServiceFactory provideOAuthService(ErrorParser client,
      dagger.Lazy dependency) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.provideOAuthTokenServiceFactory(client, dependency));
  }
}
