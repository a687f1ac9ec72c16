package app.network;

import com.garmin.explore.account.network.oauth.V1TokenService;
import com.garmin.network.ErrorParser;
import jg.a_2;

public final class OAuthServiceFactory implements kf.e_2 {
  public final a_2 clientProvider;

  public final a_2 dependencyProvider;

  public OAuthServiceFactory(a_2 clientProvider, a_2 dependencyProvider) {
    this.clientProvider = clientProvider;
    this.dependencyProvider = dependencyProvider;
  }

  /**
   * The client is fetched and cast to ErrorParser on each call. The second provider is handed on
   * through kf.d_2.a rather than fetched.
   */
  @Override
  public V1TokenService.Factory get() {
    return provideOAuthService((ErrorParser) clientProvider.get(), kf.d_2.a(dependencyProvider));
  }

  public static OAuthServiceFactory create(a_2 clientProvider, a_2 dependencyProvider) {
    return new OAuthServiceFactory(clientProvider, dependencyProvider);
  }

  /**
   * The result is the factory from NetworkModule.provideOAuthTokenServiceFactory, cast to
   * V1TokenService.Factory.
   */
  public static V1TokenService.Factory provideOAuthService(ErrorParser client,
      gf.a_2 dependency) {
    return (V1TokenService.Factory) kf.h_2.f(NetworkModule.provideOAuthTokenServiceFactory(client, dependency));
  }
}
