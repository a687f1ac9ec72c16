/*
 * Dagger factory that builds an ExploreFirmwareCompatDelegate from nine collaborators: the Android
 * Context, the ephemeris credentials source and state store, the software update notes and
 * registered device DAOs, the pairing database helper, the connection event stream, the remote GDI
 * holder and a LibraryEventSink. The constructor takes the nine untyped providers in newInstance()
 * argument order and stores each one in a named field. get() reads every provider once, in that
 * same order, casts each value and passes them all to newInstance().
 */
package com.garmin.explore.deviceinteraction.firmware;

import android.content.Context;

import com.garmin.account.database.RegisteredDeviceDao;
import com.garmin.device.pairing.database.SoftwareUpdateNotesDao;
import com.garmin.explore.deviceinteraction.DeviceConnectionEventStreamImpl;
import com.garmin.explore.deviceinteraction.RemoteGdiHolder;
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisCredentialsSource;
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisStateStore;
import com.garmin.explore.deviceinteraction.pairing.PairingDatabaseUtil;

import featureflags.LibraryEventSink;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class ExploreFirmwareCompatFactory implements Factory<ExploreFirmwareCompatDelegate> {
    /**
     * Holds the eighth constructor provider; get() casts its value to LibraryEventSink.
     */
    public final Provider accountProvider;
    public final Provider contextProvider;
    public final Provider ephemerisProvider;
    public final Provider ephemerisStateProvider;
    public final Provider eventStreamProvider;
    public final Provider gdiHolderProvider;
    public final Provider pairingUtilProvider;
    public final Provider registeredDeviceDaoProvider;
    public final Provider softwareNotesDaoProvider;

    /**
     * Parameter position decides the mapping, not the order the fields are declared in. Provider 1
     * is Context, 2 EphemerisCredentialsSource, 3 SoftwareUpdateNotesDao, 4 RegisteredDeviceDao, 5
     * PairingDatabaseUtil, 6 DeviceConnectionEventStreamImpl, 7 RemoteGdiHolder, 8
     * LibraryEventSink and 9 EphemerisStateStore. Swapping two arguments still compiles, because
     * the providers are raw, but it fails at get() with ClassCastException.
     */
    public ExploreFirmwareCompatFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9) {
        this.contextProvider = provider;
        this.ephemerisProvider = provider2;
        this.softwareNotesDaoProvider = provider3;
        this.registeredDeviceDaoProvider = provider4;
        this.pairingUtilProvider = provider5;
        this.eventStreamProvider = provider6;
        this.gdiHolderProvider = provider7;
        this.accountProvider = provider8;
        this.ephemerisStateProvider = provider9;
    }

    public static ExploreFirmwareCompatFactory create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9) {
        return new ExploreFirmwareCompatFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9);
    }

    public static ExploreFirmwareCompatDelegate newInstance(Context context, EphemerisCredentialsSource ephemerisCredentialsSource, SoftwareUpdateNotesDao softwareUpdateNotesDao, RegisteredDeviceDao registeredDeviceDao, PairingDatabaseUtil pairingDatabaseUtil, DeviceConnectionEventStreamImpl deviceConnectionEventStreamImpl, RemoteGdiHolder remoteGdiHolder, LibraryEventSink libraryEventSink, EphemerisStateStore ephemerisStateStore) {
        return new ExploreFirmwareCompatDelegate(context, ephemerisCredentialsSource, softwareUpdateNotesDao, registeredDeviceDao, pairingDatabaseUtil, deviceConnectionEventStreamImpl, remoteGdiHolder, libraryEventSink, ephemerisStateStore);
    }

    @Override
    public ExploreFirmwareCompatDelegate get() {
        // Providers are invoked left to right, so any side effects run in constructor-argument
        // order. The first failing cast stops the call before later providers are queried.
        return newInstance((Context) this.contextProvider.get(), (EphemerisCredentialsSource) this.ephemerisProvider.get(), (SoftwareUpdateNotesDao) this.softwareNotesDaoProvider.get(), (RegisteredDeviceDao) this.registeredDeviceDaoProvider.get(), (PairingDatabaseUtil) this.pairingUtilProvider.get(), (DeviceConnectionEventStreamImpl) this.eventStreamProvider.get(), (RemoteGdiHolder) this.gdiHolderProvider.get(), (LibraryEventSink) this.accountProvider.get(), (EphemerisStateStore) this.ephemerisStateProvider.get());
    }
}
