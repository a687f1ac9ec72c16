package app.di3;

import internal.Preconditions;
import preferences.PairingDefaults;

/**
 * Abstract with no inputs; call providePairingDefaults statically, never through an instance.
 */
public abstract class PairingDefaultsFactory implements internal.Factory2 {
    public static PairingDefaults providePairingDefaults() {
        return (PairingDefaults) Preconditions.checkNotNull(PreferencesModule.createDefaultProvider());
    }
}
