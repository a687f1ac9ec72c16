package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import preferences.AccountServiceClient;

import util.SeenHandheldPairingRepository;

/**
 * Builds the SeenHandheldPairingRepository from an AccountServiceClient. Several factories here
 * produce that type, so the binding decides which instance arrives.
 */
public final class SeenHandheldPairingFactory implements Factory<SeenHandheldPairingRepository> {
    public final Provider<AccountServiceClient> provider;

    public SeenHandheldPairingFactory(Provider<AccountServiceClient> provider) {
        this.provider = provider;
    }

    public static SeenHandheldPairingFactory create(Provider<AccountServiceClient> provider) {
        return new SeenHandheldPairingFactory(provider);
    }

    public static SeenHandheldPairingRepository provideSeenHandheldPairing(AccountServiceClient accountServiceClient) {
        return (SeenHandheldPairingRepository) Preconditions.f(PreferencesModule2.Companion.provideSeenHandheldPairingRepository(accountServiceClient));
    }

    /**
     * Each get() reads the provider again and calls PreferencesModule2 again.
     */
    @Override // javax.inject.Provider
    public SeenHandheldPairingRepository get() {
        return provideSeenHandheldPairing((AccountServiceClient) this.provider.get());
    }
}
