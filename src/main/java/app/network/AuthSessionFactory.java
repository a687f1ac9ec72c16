/*
 * Static-only holder that turns an AccountInfo into the EnvironmentProvider from
 * NetworkModule.provideAuthTokenProvider, rejecting a null result with a NullPointerException.
 */
package app.network;

import com.garmin.network.AccountInfo;
import explore.account.EnvironmentProvider;

public abstract class AuthSessionFactory implements dagger.internal.Factory {
  public static EnvironmentProvider provideAuthSession(AccountInfo accountInfo) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.provideAuthTokenProvider(accountInfo));
  }
}
