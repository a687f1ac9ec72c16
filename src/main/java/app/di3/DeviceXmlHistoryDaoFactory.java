/*
 * Produces a DeviceXmlHistoryDao: get() fetches a GcmCacheDaoProvider from the held provider and
 * hands it to PairingDatabaseModule.createDeviceXmlHistoryDao through the static method.
 */
package app.di3;

import com.garmin.device.pairing.database.DeviceXmlHistoryDao;
import com.garmin.device.pairing.database.GcmCacheDaoProvider;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class DeviceXmlHistoryDaoFactory implements dagger.internal.Factory {
  /**
   * Upstream GcmCacheDaoProvider source, queried once per get() call and not cached here.
   */
  public final Provider provider;

  public DeviceXmlHistoryDaoFactory(Provider provider) {
    this.provider = provider;
  }

  public static DeviceXmlHistoryDaoFactory create(Provider provider) {
    return new DeviceXmlHistoryDaoFactory(provider);
  }

  public static DeviceXmlHistoryDao provideDeviceXmlHistoryDao(GcmCacheDaoProvider gcmCacheDaoProvider) {
    // A null from the module surfaces as a NullPointerException through checkNotNull.
    return Preconditions.checkNotNull(PairingDatabaseModule.createDeviceXmlHistoryDao(gcmCacheDaoProvider));
  }

  @Override
  public DeviceXmlHistoryDao get() {
    return provideDeviceXmlHistoryDao((GcmCacheDaoProvider) this.provider.get());
  }
}
