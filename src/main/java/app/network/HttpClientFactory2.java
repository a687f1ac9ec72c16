package app.network;

import com.garmin.network.ErrorParser;
import jg.a_2;

import java.util.Set;

public final class HttpClientFactory2 implements kf.e_2 {
  public final a_2 setProvider;

  public HttpClientFactory2(a_2 setProvider) {
    this.setProvider = setProvider;
  }

  @Override
  public ErrorParser get() {
    // The raw Set cast is unchecked, so element types are not verified before the set reaches
    // NetworkModule.provideHttpClientMoshi.
    return provideHttpClient((Set) setProvider.get());
  }

  public static HttpClientFactory2 create(a_2 setProvider) {
    return new HttpClientFactory2(setProvider);
  }

  public static ErrorParser provideHttpClient(Set set) {
    return (ErrorParser) kf.h_2.f(NetworkModule.provideHttpClientMoshi(set));
  }
}
