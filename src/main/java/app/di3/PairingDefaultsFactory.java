/*
 * Exposes a static LegalLocaleStore supplier from PreferencesModule.createDefaultProvider, which
 * throws NullPointerException on a null result.
 */
package app.di3;

import dagger.internal.Preconditions;
import legal.LegalLocaleStore;

public abstract class PairingDefaultsFactory implements dagger.internal.Factory {
    public static LegalLocaleStore providePairingDefaults() {
        return Preconditions.checkNotNull(PreferencesModule.createDefaultProvider());
    }
}
