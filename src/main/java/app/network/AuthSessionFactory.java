package app.network;

import com.garmin.network.AccountInfo;
import explore.account.EnvironmentProvider;

/**
 * Abstract with only a static method, so callers use provideAuthSession directly.
 */
public abstract class AuthSessionFactory implements kf.e_2 {
  public static EnvironmentProvider provideAuthSession(AccountInfo accountInfo) {
    return (EnvironmentProvider) kf.h_2.f(NetworkModule.provideAuthTokenProvider(accountInfo));
  }
}
