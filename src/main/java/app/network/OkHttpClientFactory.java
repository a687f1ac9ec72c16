package app.network;

import jg.a_2;

public final class OkHttpClientFactory implements kf.e_2 {
  public final a_2 clientProvider;

  public OkHttpClientFactory(a_2 clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public okhttp3.y_2 get() {
    // The name is fully qualified because this class shares the simple name OkHttpClientFactory
    // with the com.garmin.network type it consumes.
    return provideOkHttpClient((com.garmin.network.OkHttpClientFactory) clientProvider.get());
  }

  public static OkHttpClientFactory create(a_2 clientProvider) {
    return new OkHttpClientFactory(clientProvider);
  }

  /**
   * The result is the client from NetworkModule.provideDownloadHttpClient.
   */
  public static okhttp3.y_2 provideOkHttpClient(com.garmin.network.OkHttpClientFactory client) {
    return (okhttp3.y_2) kf.h_2.f(NetworkModule.provideDownloadHttpClient(client));
  }
}
