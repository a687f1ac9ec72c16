package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import util.SeenHandheldPairingRepository;

/**
 * Builds the SeenHandheldPairingRepository from an RxSharedPreferences. Several factories here
 * produce that type, so the binding decides which instance arrives.
 */
public final class SeenHandheldPairingFactory implements Factory<SeenHandheldPairingRepository> {
    public final Provider<RxSharedPreferences> provider;

    public SeenHandheldPairingFactory(Provider<RxSharedPreferences> provider) {
        this.provider = provider;
    }

    public static SeenHandheldPairingFactory create(Provider<RxSharedPreferences> provider) {
        return new SeenHandheldPairingFactory(provider);
    }

    public static SeenHandheldPairingRepository provideSeenHandheldPairing(RxSharedPreferences accountServiceClient) {
        return Preconditions.checkNotNullFromProvides(SharedPreferencesModule.Companion.provideSeenHandheldPairingRepository(accountServiceClient));
    }

    /**
     * Each get() reads the provider again and calls SharedPreferencesModule again.
     */
    @Override // javax.inject.Provider
    public SeenHandheldPairingRepository get() {
        return provideSeenHandheldPairing(this.provider.get());
    }
}
