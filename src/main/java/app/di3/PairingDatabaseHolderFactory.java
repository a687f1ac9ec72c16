/*
 * Produces a PairingDatabaseProvider from a Context: get() resolves the Context and calls
 * PairingDatabaseModule.createDatabaseFactory through providePairingDatabaseHolder.
 */
package app.di3;

import android.content.Context;
import com.garmin.device.pairing.database.PairingDatabaseProvider;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class PairingDatabaseHolderFactory implements dagger.internal.Factory {
  /**
   * Context source; the cast in get() throws ClassCastException on any other type.
   */
  public final Provider provider;

  public PairingDatabaseHolderFactory(Provider provider) {
    this.provider = provider;
  }

  public static PairingDatabaseHolderFactory create(Provider provider) {
    return new PairingDatabaseHolderFactory(provider);
  }

  public static PairingDatabaseProvider providePairingDatabaseHolder(Context context) {
    // This output is the input type that PairingDatabaseFactory expects, and a null throws
    // NullPointerException.
    return Preconditions.checkNotNull(PairingDatabaseModule.createDatabaseFactory(context));
  }

  @Override
  public PairingDatabaseProvider get() {
    return providePairingDatabaseHolder((Context) this.provider.get());
  }
}
