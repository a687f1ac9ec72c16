/*
 * Static setters that each assign one dependency to a WeatherForecastRequestCartFragment field,
 * with no checks or state of their own.
 */
package ui.devices.weather;

import app.settings2.UnitPreferences;

import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;

import devices.ExploreDeviceFeaturesDataSource;

public abstract class WeatherForecastRequestCartFragmentInjector {
    /**
     * Stores the ExploreDeviceFeaturesDataSource in deviceFeaturesDataSource.
     */
    public static void injectDeviceFeaturesDataSource(WeatherForecastRequestCartFragment fragment, ExploreDeviceFeaturesDataSource deviceFeaturesDataSource) {
        fragment.deviceFeaturesDataSource = deviceFeaturesDataSource;
    }

    public static void injectDeviceAdapter(WeatherForecastRequestCartFragment fragment, ExploreDeviceManager deviceManager) {
        fragment.deviceManager = deviceManager;
    }

    /**
     * Stores the UnitPreferences in the fragment's unitsProvider field.
     */
    public static void injectMessageBus(WeatherForecastRequestCartFragment fragment, UnitPreferences unitsProvider) {
        fragment.unitsProvider = unitsProvider;
    }

    /**
     * Stores the WeatherForecastRequestCartViewModelFactory in viewModelFactory.
     */
    public static void injectPresenter(WeatherForecastRequestCartFragment fragment, WeatherForecastRequestCartViewModelFactory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }
}
