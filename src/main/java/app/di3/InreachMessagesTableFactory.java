/*
 * get() resolves the MessagesDatabaseAccessor and passes it to the static
 * provideInreachMessagesTable. That method calls InReachModule.InReachFactory.createCapabilityDao
 * and refuses a null result.
 */
package app.di3;

import com.garmin.explore.database.inreach.messages.tables.CapabilityDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.messages.database.MessagesDatabaseAccessor;

/**
 * Derives a CapabilityDao from a MessagesDatabaseAccessor through InReachModule's companion; the
 * accessor is resolved each get().
 */
public final class InreachMessagesTableFactory implements Factory<CapabilityDao> {
  public final Provider<MessagesDatabaseAccessor> provider;

  public InreachMessagesTableFactory(Provider<MessagesDatabaseAccessor> provider) {
    this.provider = provider;
  }

  @Override
  public CapabilityDao get() {
    return provideInreachMessagesTable(provider.get());
  }

  public static InreachMessagesTableFactory create(
      Provider<MessagesDatabaseAccessor> provider) {
    return new InreachMessagesTableFactory(provider);
  }

  /**
   * The parameter is named provider, but it is the resolved accessor, not a Provider.
   */
  public static CapabilityDao provideInreachMessagesTable(
      MessagesDatabaseAccessor provider) {
    // A null CapabilityDao from createCapabilityDao throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(InReachModule.InReachFactory.createCapabilityDao(provider));
  }
}
