/*
 * Dagger factory that derives a SoftwareUpdateNotesDao from a GcmCacheDaoProvider through
 * PairingDatabaseModule.createSoftwareUpdateNotesDao, mirroring GcmCacheDevicesDaoFactory on the
 * same input. get() obtains its input from the provider on each call and delegates to the static
 * provideSoftwareUpdateNotesDao. checkNotNull raises a NullPointerException if the module returns
 * null.
 */
package app.di3;

import com.garmin.device.pairing.database.GcmCacheDaoProvider;
import com.garmin.device.pairing.database.SoftwareUpdateNotesDao;

public final class SoftwareUpdateNotesDaoFactory implements dagger.internal.Factory<SoftwareUpdateNotesDao> {
    public final javax.inject.Provider<GcmCacheDaoProvider> provider;

    public SoftwareUpdateNotesDaoFactory(javax.inject.Provider<GcmCacheDaoProvider> provider) {
        this.provider = provider;
    }

    public static SoftwareUpdateNotesDaoFactory create(javax.inject.Provider<GcmCacheDaoProvider> provider) {
        return new SoftwareUpdateNotesDaoFactory(provider);
    }

    public static SoftwareUpdateNotesDao provideSoftwareUpdateNotesDao(GcmCacheDaoProvider gcmCacheDaoProvider) {
        return dagger.internal.Preconditions.checkNotNull(PairingDatabaseModule.createSoftwareUpdateNotesDao(gcmCacheDaoProvider));
    }

    @Override
    public SoftwareUpdateNotesDao get() {
        return provideSoftwareUpdateNotesDao(this.provider.get());
    }
}
