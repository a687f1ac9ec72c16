/*
 * Supplies a ConnectCapabilitiesDao on demand: get() pulls a ConnectCapabilitiesDaoProvider from
 * the held provider and passes it to PairingDatabaseModule.createConnectCapabilitiesDao through
 * the static method.
 */
package app.di3;

import com.garmin.device.pairing.database.ConnectCapabilitiesDao;
import com.garmin.device.pairing.database.ConnectCapabilitiesDaoProvider;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ConnectCapabilitiesDaoFactory implements dagger.internal.Factory {
  /**
   * Upstream source of the ConnectCapabilitiesDaoProvider, read again on each get(); a value of
   * any other type makes the cast throw ClassCastException.
   */
  public final Provider provider;

  public ConnectCapabilitiesDaoFactory(Provider provider) {
    this.provider = provider;
  }

  public static ConnectCapabilitiesDao provideConnectCapabilitiesDao(ConnectCapabilitiesDaoProvider daoProvider) {
    // checkNotNull turns a null from the module into a NullPointerException, so null never reaches
    // the graph.
    return Preconditions.checkNotNull(PairingDatabaseModule.createConnectCapabilitiesDao(daoProvider));
  }

  public static ConnectCapabilitiesDaoFactory create(Provider provider) {
    return new ConnectCapabilitiesDaoFactory(provider);
  }

  @Override
  public ConnectCapabilitiesDao get() {
    return provideConnectCapabilitiesDao((ConnectCapabilitiesDaoProvider) this.provider.get());
  }
}
