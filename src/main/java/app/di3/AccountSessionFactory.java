/*
 * Supplies the AppInfo by passing the injected Context to AccountModule.createAppInfo; get()
 * resolves the Context on each call and the static method rejects a null result.
 */
package app.di3;

import android.content.Context;

import com.garmin.account.AppInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AccountSessionFactory implements Factory<AppInfo> {
  public final Provider<Context> provider;

  public AccountSessionFactory(Provider<Context> provider) {
    this.provider = provider;
  }

  @Override
  public AppInfo get() {
    return provideAccountSession(provider.get());
  }

  public static AccountSessionFactory create(Provider<Context> provider) {
    return new AccountSessionFactory(provider);
  }

  public static AppInfo provideAccountSession(Context context) {
    // A null AppInfo from AccountModule throws NullPointerException here instead of reaching an
    // injection site.
    return Preconditions.checkNotNullFromProvides(AccountModule.createAppInfo(context));
  }
}
