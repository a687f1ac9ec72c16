package app.network;

import com.garmin.network.ErrorParser;
import jg.a_2;
import mapdownload.MapDownloadRepository;

public final class ActivityServiceFactory implements kf.e_2 {
  public final a_2 clientProvider;

  public final a_2 dependencyProvider;

  public ActivityServiceFactory(a_2 clientProvider, a_2 dependencyProvider) {
    this.clientProvider = clientProvider;
    this.dependencyProvider = dependencyProvider;
  }

  /**
   * The client is fetched and cast to ErrorParser on each call. The second provider is handed on
   * through kf.d_2.a rather than fetched.
   */
  @Override
  public MapDownloadRepository.Factory get() {
    return provideActivityService((ErrorParser) clientProvider.get(), kf.d_2.a(dependencyProvider));
  }

  public static ActivityServiceFactory create(a_2 clientProvider, a_2 dependencyProvider) {
    return new ActivityServiceFactory(clientProvider, dependencyProvider);
  }

  /**
   * The result is the MapDownloadRepository.Factory from
   * NetworkModule.provideMapDownloadRepositoryFactory.
   */
  public static MapDownloadRepository.Factory provideActivityService(ErrorParser client,
      gf.a_2 dependency) {
    return (MapDownloadRepository.Factory) kf.h_2.f(NetworkModule.provideMapDownloadRepositoryFactory(client, dependency));
  }
}
