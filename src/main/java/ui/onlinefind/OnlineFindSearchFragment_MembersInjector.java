/*
 * Static setters that each write one dependency straight into a field of an
 * OnlineFindSearchFragment. There are no null checks and no required order between the calls.
 */
package ui.onlinefind;

import com.garmin.analytics.AnalyticsEventTracker;
import com.garmin.explore.library.datastore.CollectionLineStore;

import ui.map.ChinaMapModeSettingsRepository;
import ui.util.SearchSettingsSharedPreferencesRepository;

import util.NetworkConnectionObserver;

public abstract class OnlineFindSearchFragment_MembersInjector {

    /**
     * Fills chinaMapModeSettingsRepository with the repository passed in.
     */
    public static void injectMapModeSettings(OnlineFindSearchFragment instance, ChinaMapModeSettingsRepository mapModeSettingsRepository) {
        instance.chinaMapModeSettingsRepository = mapModeSettingsRepository;
    }


    public static void injectSearchSettingsRepository(
            OnlineFindSearchFragment instance, SearchSettingsSharedPreferencesRepository searchSettingsRepository) {
        instance.searchSettingsRepository = searchSettingsRepository;
    }

    /**
     * Stores the CollectionLineStore in the dataStore field.
     */
    public static void injectLibraryDataStore(OnlineFindSearchFragment instance, CollectionLineStore libraryDataStore) {
        instance.dataStore = libraryDataStore;
    }

    public static void injectAnalytics(OnlineFindSearchFragment instance, AnalyticsEventTracker analytics) {
        instance.analytics = analytics;
    }

    public static void injectNetworkConnectionObserver(OnlineFindSearchFragment instance, NetworkConnectionObserver connectionObserver) {
        instance.networkConnectionObserver = connectionObserver;
    }

    /**
     * Despite its name, this holds no results. It stores a SearchResultViewModelProvider in
     * searchResultViewModelFactory.
     */
    public static void injectResultsHolder(OnlineFindSearchFragment instance, SearchResultViewModelProvider resultModelFactory) {
        instance.searchResultViewModelFactory = resultModelFactory;
    }

    /**
     * Despite its name, this sets no search parameters. It stores an OnlineFindViewModelProvider
     * in viewModelFactory.
     */
    public static void injectSearchParameters(OnlineFindSearchFragment instance, OnlineFindViewModelProvider viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * Uses the same manager type that OnlineFindManagerFactory builds and that the place fragment
     * also receives.
     */
    public static void injectOnlineFindManager(OnlineFindSearchFragment instance, OnlineFindManager onlineFindManager) {
        instance.onlineFindManager = onlineFindManager;
    }
}
