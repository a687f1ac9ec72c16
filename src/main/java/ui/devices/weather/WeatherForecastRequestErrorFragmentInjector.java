/*
 * Static setter that assigns a WeatherDataSource to a WeatherForecastRequestErrorFragment's
 * dataSource field.
 */
package ui.devices.weather;

import devices.weather.WeatherDataSource;

public abstract class WeatherForecastRequestErrorFragmentInjector {

    public static void injectWeatherDataSource(WeatherForecastRequestErrorFragment fragment, WeatherDataSource dataSource) {
        fragment.dataSource = dataSource;
    }
}
