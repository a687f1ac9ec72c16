/*
 * Dagger factory that takes a GcmCacheDaoProvider, the type DevicePairingDatabaseFactory builds,
 * and asks PairingDatabaseModule.createGcmCacheDevicesDao for a GcmCacheDevicesDao. get() pulls an
 * input from its provider on each call and delegates to the static provideGcmCacheDevicesDao,
 * which throws a NullPointerException if the module returns null.
 */
package app.di3;

import com.garmin.device.pairing.database.GcmCacheDaoProvider;
import com.garmin.device.pairing.database.GcmCacheDevicesDao;

public final class GcmCacheDevicesDaoFactory implements dagger.internal.Factory<GcmCacheDevicesDao> {
    public final javax.inject.Provider<GcmCacheDaoProvider> provider;

    public GcmCacheDevicesDaoFactory(javax.inject.Provider<GcmCacheDaoProvider> provider) {
        this.provider = provider;
    }

    public static GcmCacheDevicesDaoFactory create(javax.inject.Provider<GcmCacheDaoProvider> provider) {
        return new GcmCacheDevicesDaoFactory(provider);
    }

    public static GcmCacheDevicesDao provideGcmCacheDevicesDao(GcmCacheDaoProvider gcmCacheDaoProvider) {
        return dagger.internal.Preconditions.checkNotNull(PairingDatabaseModule.createGcmCacheDevicesDao(gcmCacheDaoProvider));
    }

    @Override
    public GcmCacheDevicesDao get() {
        return provideGcmCacheDevicesDao(this.provider.get());
    }
}
