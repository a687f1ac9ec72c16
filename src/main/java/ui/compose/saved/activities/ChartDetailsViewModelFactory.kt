/*
 * Wraps the seven stores and helpers that the chart details view model needs and hands them to the
 * lifecycle library as a ViewModelProvider.Factory.
 */
package ui.compose.saved.activities

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.chart.ElevationChartBuilder
import app.settings2.UnitPreferences
import com.garmin.explore.library.datastore.CollectionLineStore
import librarydata.LineDataStore
import ui.collection.library.LinePointDerivedDataCache
import ui.collection.library.LineStatsManager
import ui.compose.util.SavedTabHelper

class ChartDetailsViewModelFactory(
    private val collectionDao: CollectionLineStore,
    private val lineStatsManager: LineStatsManager,
    private val linePointDerivedDataManager: LinePointDerivedDataCache,
    private val savedTabHelper: SavedTabHelper,
    private val lineDataStore: LineDataStore,
    private val chartDataManager: ElevationChartBuilder,
    private val unitsSettingsRepository: UnitPreferences
) {
    /**
     * Each read of this property builds a new anonymous factory, and all of them share the same
     * injected dependencies.
     */
    val viewModelFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            // modelClass is not inspected: a ChartDetailsViewModel is always built and cast
            // unchecked to T, so callers must ask for that class.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return ChartDetailsViewModel(
                    collectionDao,
                    lineStatsManager,
                    linePointDerivedDataManager,
                    savedTabHelper,
                    lineDataStore,
                    chartDataManager,
                    unitsSettingsRepository
                ) as T
            }
        }
}
