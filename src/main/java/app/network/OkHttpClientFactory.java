/*
 * Dagger factory that turns a com.garmin.network.OkHttpClientFactory into an okhttp3.OkHttpClient
 * via NetworkModule.provideDownloadHttpClient, calling it on every get and rejecting a null
 * result.
 */
package app.network;

import javax.inject.Provider;

public final class OkHttpClientFactory implements dagger.internal.Factory {
  public final Provider clientProvider;

  public OkHttpClientFactory(Provider clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public okhttp3.OkHttpClient get() {
    // The library type is written fully qualified because this class has the same simple name.
    return provideOkHttpClient((com.garmin.network.OkHttpClientFactory) clientProvider.get());
  }

  public static OkHttpClientFactory create(Provider clientProvider) {
    return new OkHttpClientFactory(clientProvider);
  }

  public static okhttp3.OkHttpClient provideOkHttpClient(com.garmin.network.OkHttpClientFactory client) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.provideDownloadHttpClient(client));
  }
}
