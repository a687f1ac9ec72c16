/*
 * Static setters that each assign one collaborator to a WeatherFragment field, covering forecast
 * adapters, device, location, feedback, unit and view model dependencies. The same type,
 * WeatherForecastAdapter, lands in two different fields depending on which setter is called, so
 * the land and marine adapters are told apart only by the method used.
 */
package ui.devices.weather;

import app.settings2.UnitPreferences;

import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;

import location.ExploreLocationManager;

import ui.feedback.FeedbackTriggersRepository;

public abstract class WeatherFragmentInjector {
    /**
     * Stores the DaySummaryAdapter in daySummaryAdapter.
     */
    public static void injectDaySummaryAdapter(WeatherFragment fragment, DaySummaryAdapter daySummaryAdapter) {
        fragment.daySummaryAdapter = daySummaryAdapter;
    }

    /**
     * Stores the ExploreDeviceManager in deviceAdapter.
     */
    public static void injectDeviceAdapter(WeatherFragment fragment, ExploreDeviceManager deviceAdapter) {
        fragment.deviceAdapter = deviceAdapter;
    }

    public static void injectFeedbackTriggersRepository(WeatherFragment fragment, FeedbackTriggersRepository feedbackTriggersRepository) {
        fragment.feedbackTriggersRepository = feedbackTriggersRepository;
    }

    /**
     * Assigns the adapter to landForecastAdapter.
     */
    public static void injectViewModel(WeatherFragment fragment, WeatherForecastAdapter landForecastAdapter) {
        fragment.landForecastAdapter = landForecastAdapter;
    }

    public static void injectLocationManager(WeatherFragment fragment, ExploreLocationManager locationManager) {
        fragment.locationManager = locationManager;
    }

    /**
     * Assigns the adapter to marineForecastAdapter.
     */
    public static void injectSettingsViewModel(WeatherFragment fragment, WeatherForecastAdapter marineForecastAdapter) {
        fragment.marineForecastAdapter = marineForecastAdapter;
    }

    /**
     * Stores the UnitPreferences in unitsRepository.
     */
    public static void injectMessageBus(WeatherFragment fragment, UnitPreferences unitsRepository) {
        fragment.unitsRepository = unitsRepository;
    }

    /**
     * Stores the WeatherViewModelFactory in viewModelFactory.
     */
    public static void injectViewModelFactory(WeatherFragment fragment, WeatherViewModelFactory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }
}
