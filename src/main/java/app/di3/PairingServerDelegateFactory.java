/*
 * Supplies a PairingRetrofitServerDelegate to Dagger from an EphemerisCredentialsSource and a
 * ConnectAPIHelper. get() resolves both from the stored providers and hands them to the module's
 * DeviceFactory companion. Nothing is cached, so each get() creates the delegate again.
 */
package app.di3;

import com.garmin.device.pairing.impl.retrofit.PairingRetrofitServerDelegate;
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisCredentialsSource;

import connectapi.ConnectAPIHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PairingServerDelegateFactory implements Factory<PairingRetrofitServerDelegate> {
    /**
     * The fields are stored in the order the module method takes them: the ephemeris source first,
     * then the API helper.
     */
    public final Provider<EphemerisCredentialsSource> ephemerisProvider;
    public final Provider<ConnectAPIHelper> connectApiProvider;

    public PairingServerDelegateFactory(Provider<EphemerisCredentialsSource> ephemerisProvider, Provider<ConnectAPIHelper> connectApiProvider) {
        this.ephemerisProvider = ephemerisProvider;
        this.connectApiProvider = connectApiProvider;
    }

    public static PairingServerDelegateFactory create(Provider<EphemerisCredentialsSource> ephemerisProvider, Provider<ConnectAPIHelper> connectApiProvider) {
        return new PairingServerDelegateFactory(ephemerisProvider, connectApiProvider);
    }

    /**
     * This goes through the module's companion (DeviceFactory), while DeviceRetrieverFactory calls a
     * static DeviceModule method.
     */
    public static PairingRetrofitServerDelegate providePairingServerDelegate(EphemerisCredentialsSource ephemerisCredentialsSource, ConnectAPIHelper connectApiHelper) {
        // A null delegate from the module makes checkNotNullFromProvides throw a
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(DeviceModule.DeviceFactory.createPairingRetrofitServerDelegate(ephemerisCredentialsSource, connectApiHelper));
    }

    @Override // javax.inject.Provider
    public PairingRetrofitServerDelegate get() {
        // Both providers are read on every call, the ephemeris source before the API helper.
        return providePairingServerDelegate(this.ephemerisProvider.get(), this.connectApiProvider.get());
    }
}
