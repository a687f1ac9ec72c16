package app.network;

import com.garmin.network.ErrorParser;
import app.here.api.HereServices;
import jg.a_2;

public final class MediaServiceFactory implements kf.e_2 {
  public final a_2 clientProvider;

  public final a_2 dependencyProvider;

  public MediaServiceFactory(a_2 clientProvider, a_2 dependencyProvider) {
    this.clientProvider = clientProvider;
    this.dependencyProvider = dependencyProvider;
  }

  /**
   * The client is fetched and cast to ErrorParser on each call. The second provider is handed on
   * through kf.d_2.a rather than fetched.
   */
  @Override
  public HereServices.Factory get() {
    return provideMediaService((ErrorParser) clientProvider.get(), kf.d_2.a(dependencyProvider));
  }

  public static MediaServiceFactory create(a_2 clientProvider, a_2 dependencyProvider) {
    return new MediaServiceFactory(clientProvider, dependencyProvider);
  }

  /**
   * The result is the HereServices.Factory from NetworkModule.provideHereServicesFactory.
   */
  public static HereServices.Factory provideMediaService(ErrorParser client,
      gf.a_2 dependency) {
    return (HereServices.Factory) kf.h_2.f(NetworkModule.provideHereServicesFactory(client, dependency));
  }
}
