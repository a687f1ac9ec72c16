/*
 * Dependency-free Dagger factory for HttpClientConfiguration: create returns one shared instance,
 * and each get calls NetworkModule.provideHttpClientConfiguration again, rejecting null.
 */
package app.network;

import com.garmin.network.HttpClientConfiguration;

public final class CoreNetworkFactory implements dagger.internal.Factory {
  @Override
  public HttpClientConfiguration get() {
    return provideCoreNetwork();
  }

  public static CoreNetworkFactory create() {
    return InstanceHolder.getInstance();
  }

  public static HttpClientConfiguration provideCoreNetwork() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.provideHttpClientConfiguration());
  }

  /**
   * The nested holder class is initialized, and INSTANCE created, only when it is first accessed.
   */
  public abstract static class InstanceHolder {
    public static final CoreNetworkFactory INSTANCE = new CoreNetworkFactory();

    public static CoreNetworkFactory getInstance() {
      return INSTANCE;
    }
  }
}
