package weather;

import com.garmin.explore.database.inreach.weather.dao.WeatherDao;

import jg.a_2;

import kf.e_2;
import kf.h_2;

public final class WeatherDaoFactory implements e_2 {
    public final a_2 provider;

    public WeatherDaoFactory(a_2 provider) {
        this.provider = provider;
    }

    public static WeatherDaoFactory create(a_2 provider) {
        return new WeatherDaoFactory(provider);
    }

    /**
     * Usable without a factory instance. The WeatherModule result passes through h_2.f before the
     * cast to WeatherDao.
     */
    public static WeatherDao provideWeatherDao(WeatherDatabaseWrapper weatherDatabaseWrapper) {
        WeatherDao provideWeatherDao = (WeatherDao) h_2.f(WeatherModule.provideWeatherDao(weatherDatabaseWrapper));
        return provideWeatherDao;
    }

    @Override
    public WeatherDao get() {
        // The wrapper is fetched again on each get(), so whether it is shared depends on the
        // supplied provider.
        return provideWeatherDao((WeatherDatabaseWrapper) provider.get());
    }
}
