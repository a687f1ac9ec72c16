/*
 * Dagger factory mapping a PairingDatabaseProvider to a GcmCacheDaoProvider through
 * PairingDatabaseModule.createGcmCacheDaoProvider. get() asks the held provider for its input and
 * delegates to the static provideDevicePairingDatabase. The GcmCacheDevicesDao and
 * SoftwareUpdateNotesDao factories take this output type as their input.
 */
package app.di3;

import com.garmin.device.pairing.database.GcmCacheDaoProvider;
import com.garmin.device.pairing.database.PairingDatabaseProvider;

public final class DevicePairingDatabaseFactory implements dagger.internal.Factory<GcmCacheDaoProvider> {
    public final javax.inject.Provider<PairingDatabaseProvider> provider;

    public DevicePairingDatabaseFactory(javax.inject.Provider<PairingDatabaseProvider> provider) {
        this.provider = provider;
    }

    public static DevicePairingDatabaseFactory create(javax.inject.Provider<PairingDatabaseProvider> provider) {
        return new DevicePairingDatabaseFactory(provider);
    }

    public static GcmCacheDaoProvider provideDevicePairingDatabase(PairingDatabaseProvider pairingDatabaseProvider) {
        // A null from the module raises a NullPointerException here.
        return dagger.internal.Preconditions.checkNotNull(PairingDatabaseModule.createGcmCacheDaoProvider(pairingDatabaseProvider));
    }

    /**
     * This class keeps no instance, so each call runs createGcmCacheDaoProvider again.
     */
    @Override
    public GcmCacheDaoProvider get() {
        return provideDevicePairingDatabase(this.provider.get());
    }
}
