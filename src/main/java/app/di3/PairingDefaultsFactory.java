package app.di3;

import dagger.internal.Preconditions;
import preferences.PairingDefaults;

/**
 * Abstract with no inputs; call providePairingDefaults statically, never through an instance.
 */
public abstract class PairingDefaultsFactory implements dagger.internal.Factory {
    public static PairingDefaults providePairingDefaults() {
        return (PairingDefaults) Preconditions.checkNotNull(PreferencesModule.createDefaultProvider());
    }
}
