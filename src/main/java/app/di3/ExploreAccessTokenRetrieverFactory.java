/*
 * Builds AccountManager.ExploreAccessTokenRetriever from an AccessTokenDao and a
 * GarminAccountService.GarminAccountServiceProvider through
 * AccountModule.createExploreAccessTokenRetriever. get() resolves the DAO first, then the service
 * provider, and passes both to the static method, which null-checks the result.
 * AccountManagerFactory also takes both of these input types.
 */
package app.di3;

import com.garmin.account.AccountManager;
import com.garmin.account.database.AccessTokenDao;
import com.garmin.account.network.GarminAccountService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ExploreAccessTokenRetrieverFactory implements Factory<AccountManager.ExploreAccessTokenRetriever> {
  public final Provider<AccessTokenDao> provider;

  /**
   * Holds the supplier of the GarminAccountServiceProvider, which is always passed as the second
   * argument.
   */
  public final Provider<GarminAccountService.GarminAccountServiceProvider> secondProvider;

  public ExploreAccessTokenRetrieverFactory(Provider<AccessTokenDao> provider,
      Provider<GarminAccountService.GarminAccountServiceProvider> secondProvider) {
    this.provider = provider;
    this.secondProvider = secondProvider;
  }

  @Override
  public AccountManager.ExploreAccessTokenRetriever get() {
    return provideExploreAccessTokenRetriever(provider.get(), secondProvider.get());
  }

  public static ExploreAccessTokenRetrieverFactory create(Provider<AccessTokenDao> provider,
      Provider<GarminAccountService.GarminAccountServiceProvider> secondProvider) {
    return new ExploreAccessTokenRetrieverFactory(provider, secondProvider);
  }

  public static AccountManager.ExploreAccessTokenRetriever provideExploreAccessTokenRetriever(
      AccessTokenDao accessTokenDao, GarminAccountService.GarminAccountServiceProvider accountServiceProvider) {
    // A null from AccountModule throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AccountModule.createExploreAccessTokenRetriever(accessTokenDao, accountServiceProvider));
  }
}
