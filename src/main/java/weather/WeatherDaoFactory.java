/*
 * Dagger Factory that gets a WeatherDao from WeatherModule.provideWeatherDao for the
 * WeatherDatabaseWrapper its provider supplies, on every get() call; a null DAO is rejected with
 * an exception instead of being returned.
 */
package weather;

import com.garmin.explore.database.inreach.weather.dao.WeatherDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WeatherDaoFactory implements Factory {
    public final Provider provider;

    public WeatherDaoFactory(Provider provider) {
        this.provider = provider;
    }

    public static WeatherDaoFactory create(Provider provider) {
        return new WeatherDaoFactory(provider);
    }

    /**
     * Usable without a factory instance. The WeatherModule result passes through
     * Preconditions.checkNotNullFromProvides.
     */
    public static WeatherDao provideWeatherDao(WeatherDatabaseWrapper weatherDatabaseWrapper) {
        return Preconditions.checkNotNullFromProvides(WeatherModule.provideWeatherDao(weatherDatabaseWrapper));
    }

    @Override
    public WeatherDao get() {
        // The provider must yield a WeatherDatabaseWrapper or the cast throws ClassCastException.
        return provideWeatherDao((WeatherDatabaseWrapper) provider.get());
    }
}
