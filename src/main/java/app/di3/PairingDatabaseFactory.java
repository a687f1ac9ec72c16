/*
 * Turns a PairingDatabaseProvider into a ConnectCapabilitiesDaoProvider: get() resolves the first
 * from its provider and passes it to PairingDatabaseModule.createDatabase through
 * providePairingDatabase.
 */
package app.di3;

import com.garmin.device.pairing.database.ConnectCapabilitiesDaoProvider;
import com.garmin.device.pairing.database.PairingDatabaseProvider;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class PairingDatabaseFactory implements dagger.internal.Factory {
  /**
   * PairingDatabaseProvider source, queried on every get().
   */
  public final Provider provider;

  public PairingDatabaseFactory(Provider provider) {
    this.provider = provider;
  }

  public static ConnectCapabilitiesDaoProvider providePairingDatabase(PairingDatabaseProvider databaseProvider) {
    // The result type matches what ConnectCapabilitiesDaoFactory casts its provider's value to;
    // checkNotNull rejects a null result.
    return Preconditions.checkNotNull(PairingDatabaseModule.createDatabase(databaseProvider));
  }

  public static PairingDatabaseFactory create(Provider provider) {
    return new PairingDatabaseFactory(provider);
  }

  @Override
  public ConnectCapabilitiesDaoProvider get() {
    return providePairingDatabase((PairingDatabaseProvider) this.provider.get());
  }
}
