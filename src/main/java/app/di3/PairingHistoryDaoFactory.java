/*
 * Supplies an OrphanDeviceDao: get() resolves a GcmCacheDaoProvider and passes it to
 * PairingDatabaseModule.createOrphanDeviceDao, the same input type that DeviceXmlHistoryDaoFactory
 * consumes.
 */
package app.di3;

import com.garmin.device.pairing.database.GcmCacheDaoProvider;
import com.garmin.device.pairing.database.OrphanDeviceDao;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class PairingHistoryDaoFactory implements dagger.internal.Factory {
  /**
   * GcmCacheDaoProvider source, read again on each get().
   */
  public final Provider provider;

  public PairingHistoryDaoFactory(Provider provider) {
    this.provider = provider;
  }

  public static PairingHistoryDaoFactory create(Provider provider) {
    return new PairingHistoryDaoFactory(provider);
  }

  public static OrphanDeviceDao providePairingHistoryDao(GcmCacheDaoProvider gcmCacheDaoProvider) {
    // checkNotNull converts a null DAO into a NullPointerException.
    return Preconditions.checkNotNull(PairingDatabaseModule.createOrphanDeviceDao(gcmCacheDaoProvider));
  }

  @Override
  public OrphanDeviceDao get() {
    return providePairingHistoryDao((GcmCacheDaoProvider) this.provider.get());
  }
}
