/*
 * Dagger factory that builds a new WeatherDataSource on each get from five providers: the weather
 * DAO, the capability DAO, a capability store, a supported-capability manager and a weather data
 * handler. get resolves all five at call time and forwards them by position through newInstance to
 * the constructor. The argument order in the constructor, create, newInstance and get therefore
 * has to match.
 */
package devices.weather;

import com.garmin.explore.database.inreach.messages.tables.CapabilityDao;
import com.garmin.explore.database.inreach.weather.dao.WeatherDao;
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager;
import com.garmin.explore.deviceinteraction.weather.InReachWeatherManager;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.weather.WeatherCapabilityStore;

public final class WeatherDataSourceFactory
    implements Factory<WeatherDataSource> {
  public final Provider<WeatherDao> weatherDaoProvider;

  public final Provider<CapabilityDao> databaseProvider;

  /**
   * Named for location but supplies a WeatherCapabilityStore, which newInstance receives as its
   * location parameter.
   */
  public final Provider<WeatherCapabilityStore> locationProvider;

  public final Provider<GfdiSupportedCapabilityManager> capabilityManagerProvider;

  /**
   * Supplies the handler that WeatherDataSource receives as its listener argument.
   */
  public final Provider<InReachWeatherManager.WeatherDataHandler> listenerProvider;

  public WeatherDataSourceFactory(Provider<WeatherDao> weatherDaoProvider,
      Provider<CapabilityDao> databaseProvider,
      Provider<WeatherCapabilityStore> locationProvider,
      Provider<GfdiSupportedCapabilityManager> capabilityManagerProvider,
      Provider<InReachWeatherManager.WeatherDataHandler> listenerProvider) {
    this.weatherDaoProvider = weatherDaoProvider;
    this.databaseProvider = databaseProvider;
    this.locationProvider = locationProvider;
    this.capabilityManagerProvider = capabilityManagerProvider;
    this.listenerProvider = listenerProvider;
  }

  public static WeatherDataSourceFactory create(Provider<WeatherDao> weatherDaoProvider,
      Provider<CapabilityDao> databaseProvider,
      Provider<WeatherCapabilityStore> locationProvider,
      Provider<GfdiSupportedCapabilityManager> capabilityManagerProvider,
      Provider<InReachWeatherManager.WeatherDataHandler> listenerProvider) {
    return new WeatherDataSourceFactory(weatherDaoProvider, databaseProvider, locationProvider, capabilityManagerProvider, listenerProvider);
  }

  /**
   * Lets callers that hold all five objects build the source without providers.
   */
  public static WeatherDataSource newInstance(WeatherDao weatherDao, CapabilityDao database,
      WeatherCapabilityStore location, GfdiSupportedCapabilityManager capabilityManager,
      InReachWeatherManager.WeatherDataHandler listener) {
    return new WeatherDataSource(weatherDao, database, location, capabilityManager, listener);
  }

  @Override
  public WeatherDataSource get() {
    // Calls each provider exactly once per get, in parameter order.
    return newInstance(weatherDaoProvider.get(), databaseProvider.get(), locationProvider.get(), capabilityManagerProvider.get(), listenerProvider.get());
  }
}
