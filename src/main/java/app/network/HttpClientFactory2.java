package app.network;

import com.garmin.network.ErrorParser;
import javax.inject.Provider;

import java.util.Set;

public final class HttpClientFactory2 implements dagger.internal.Factory {
  public final Provider setProvider;

  public HttpClientFactory2(Provider setProvider) {
    this.setProvider = setProvider;
  }

  @Override
  public ErrorParser get() {
    // The raw Set cast is unchecked, so element types are not verified before the set reaches
    // NetworkModule.provideHttpClientMoshi.
    return provideHttpClient((Set) setProvider.get());
  }

  public static HttpClientFactory2 create(Provider setProvider) {
    return new HttpClientFactory2(setProvider);
  }

  public static ErrorParser provideHttpClient(Set set) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.provideHttpClientMoshi(set));
  }
}
