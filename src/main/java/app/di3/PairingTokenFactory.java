/*
 * Provides only a static method: PreferencesModule.createPreferencesStore builds a
 * LegalLocaleSelection from SharedPreferences, and checkNotNull rejects a null result.
 */
package app.di3;

import android.content.SharedPreferences;
import dagger.internal.Preconditions;
import legal.LegalLocaleSelection;

public abstract class PairingTokenFactory implements dagger.internal.Factory {
  public static LegalLocaleSelection providePairingToken(SharedPreferences preferences) {
    return Preconditions.checkNotNull(PreferencesModule.createPreferencesStore(preferences));
  }
}
