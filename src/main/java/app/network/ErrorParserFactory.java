/*
 * Dagger factory that builds an ErrorParser from the Set its provider supplies, passing it to
 * NetworkModule.provideHttpClientMoshi on each get and throwing NullPointerException if that
 * returns null.
 */
package app.network;

import com.garmin.network.ErrorParser;
import javax.inject.Provider;

import java.util.Set;

public final class ErrorParserFactory implements dagger.internal.Factory {
  public final Provider setProvider;

  public ErrorParserFactory(Provider setProvider) {
    this.setProvider = setProvider;
  }

  @Override
  public ErrorParser get() {
    return provideHttpClient((Set) setProvider.get());
  }

  public static ErrorParserFactory create(Provider setProvider) {
    return new ErrorParserFactory(setProvider);
  }

  public static ErrorParser provideHttpClient(Set set) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.provideHttpClientMoshi(set));
  }
}
