package weather;

import jg.a_2;

import kf.e_2;
import kf.h_2;

import app.weather.WeatherCapabilityStore;

public final class WeatherSettingsFactory implements e_2 {
    public final a_2 provider;

    public WeatherSettingsFactory(a_2 provider) {
        this.provider = provider;
    }

    public static WeatherSettingsFactory create(a_2 provider) {
        return new WeatherSettingsFactory(provider);
    }

    /**
     * Usable without a factory instance. The WeatherModule result passes through h_2.f before the
     * cast.
     */
    public static WeatherCapabilityStore provideWeatherSettings(WeatherDatabaseWrapper weatherDatabaseWrapper) {
        WeatherCapabilityStore provideRepository = (WeatherCapabilityStore) h_2.f(WeatherModule.provideRepository(weatherDatabaseWrapper));
        return provideRepository;
    }

    @Override
    public WeatherCapabilityStore get() {
        // A provider yielding anything but WeatherDatabaseWrapper fails here with
        // ClassCastException.
        return provideWeatherSettings((WeatherDatabaseWrapper) provider.get());
    }
}
