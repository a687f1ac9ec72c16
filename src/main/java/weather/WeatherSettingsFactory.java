/*
 * Dagger Factory that returns the WeatherCapabilityStore made by WeatherModule.provideRepository
 * from the WeatherDatabaseWrapper its provider supplies, calling the module on every get(); a null
 * store is rejected with an exception.
 */
package weather;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.weather.WeatherCapabilityStore;

public final class WeatherSettingsFactory implements Factory {
    public final Provider provider;

    public WeatherSettingsFactory(Provider provider) {
        this.provider = provider;
    }

    public static WeatherSettingsFactory create(Provider provider) {
        return new WeatherSettingsFactory(provider);
    }

    /**
     * Usable without a factory instance. The WeatherModule result passes through
     * Preconditions.checkNotNullFromProvides.
     */
    public static WeatherCapabilityStore provideWeatherSettings(WeatherDatabaseWrapper weatherDatabaseWrapper) {
        return Preconditions.checkNotNullFromProvides(WeatherModule.provideRepository(weatherDatabaseWrapper));
    }

    @Override
    public WeatherCapabilityStore get() {
        // The provider must yield a WeatherDatabaseWrapper, the same input WeatherDaoFactory
        // takes, or the cast throws.
        return provideWeatherSettings((WeatherDatabaseWrapper) provider.get());
    }
}
