/*
 * Static setters that each assign one collaborator to a WeatherForecastLocationsFragment field,
 * covering location, device, unit and view model dependencies. None of them checks for null or
 * keeps state, so whatever value is passed, null included, is what the fragment later reads from
 * that field.
 */
package ui.devices.weather;

import app.settings2.UnitPreferences;

import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;

import devices.ExploreDeviceFeaturesDataSource;

import location.ExploreLocationManager;

public abstract class WeatherForecastLocationsFragmentInjector {

    /**
     * Stores the WeatherLocationAdapter in the fragment's forecastAdapter field.
     */
    public static void injectLocationPicker(WeatherForecastLocationsFragment fragment,
                                            WeatherLocationAdapter forecastAdapter) {
        fragment.forecastAdapter = forecastAdapter;
    }

    /**
     * Stores the ExploreDeviceFeaturesDataSource in featuresDataSource.
     */
    public static void injectDeviceFeaturesDataSource(WeatherForecastLocationsFragment fragment,
                                                      ExploreDeviceFeaturesDataSource featuresDataSource) {
        fragment.featuresDataSource = featuresDataSource;
    }

    /**
     * Sets deviceManager to the given ExploreDeviceManager.
     */
    public static void injectDeviceAdapter(WeatherForecastLocationsFragment fragment,
                                           ExploreDeviceManager deviceManager) {
        fragment.deviceManager = deviceManager;
    }

    /**
     * Stores the ExploreLocationManager in locationManager.
     */
    public static void injectLocationManager(WeatherForecastLocationsFragment fragment,
                                             ExploreLocationManager locationManager) {
        fragment.locationManager = locationManager;
    }

    /**
     * Stores the UnitPreferences in the fragment's unitsManager field.
     */
    public static void injectMessageBus(WeatherForecastLocationsFragment fragment,
                                        UnitPreferences unitsManager) {
        fragment.unitsManager = unitsManager;
    }

    /**
     * Sets viewModelFactory to the given WeatherForecastLocationsViewModelFactory.
     */
    public static void injectViewModelFactory(WeatherForecastLocationsFragment fragment,
                                              WeatherForecastLocationsViewModelFactory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }
}
