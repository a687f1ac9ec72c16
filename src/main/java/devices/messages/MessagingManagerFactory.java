/*
 * Dagger factory for MessagingManagerDatabaseDelegateImpl that takes the capability DAO eagerly
 * and hands the settings over as a Lazy.
 */
package devices.messages;

import com.garmin.explore.database.inreach.messages.tables.CapabilityDao;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessagingManagerFactory
    implements Factory<MessagingManagerDatabaseDelegateImpl> {
  public final Provider<CapabilityDao> databaseProvider;

  /**
   * Wildcard-typed, so newInstance receives a raw Lazy and the settings type is not checked here.
   */
  public final Provider<?> settingsProvider;

  public MessagingManagerFactory(
      Provider<CapabilityDao> databaseProvider,
      Provider<?> settingsProvider) {
    this.databaseProvider = databaseProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MessagingManagerFactory create(
      Provider<CapabilityDao> databaseProvider,
      Provider<?> settingsProvider) {
    return new MessagingManagerFactory(databaseProvider, settingsProvider);
  }

  public static MessagingManagerDatabaseDelegateImpl newInstance(CapabilityDao database,
      Lazy settings) {
    return new MessagingManagerDatabaseDelegateImpl(database, settings);
  }

  @Override
  public MessagingManagerDatabaseDelegateImpl get() {
    // DoubleCheck.lazy defers settingsProvider.get() until the delegate first asks for it and then
    // reuses that value, while the DAO is fetched immediately.
    return newInstance(databaseProvider.get(), DoubleCheck.lazy(settingsProvider));
  }
}
