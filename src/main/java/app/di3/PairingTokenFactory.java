package app.di3;

import android.content.SharedPreferences;
import internal.Preconditions;
import preferences.LegalLocaleSelection;

/**
 * Abstract, so never instantiated; call providePairingToken directly with the preferences.
 */
public abstract class PairingTokenFactory implements internal.Factory2 {
  public static LegalLocaleSelection providePairingToken(SharedPreferences preferences) {
    return (LegalLocaleSelection) Preconditions.checkNotNull(PreferencesModule.createPreferencesStore(preferences));
  }
}
