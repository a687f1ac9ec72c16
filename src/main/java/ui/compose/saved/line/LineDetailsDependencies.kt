/*
 * Collects the collaborators LineDetailsViewModel needs, so they can be injected as one object,
 * and exposes a factory that builds the view model from them.
 */
package ui.compose.saved.line

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garmin.explore.library.datastore.CollectionLineStore
import javax.inject.Inject
import app.chart.ElevationChartBuilder
import librarydata.LineDataStore
import location.ExploreLocationManager
import ui.collection.library.LineStatsManager
import ui.compose.util.SavedTabHelper
import ui.navigationv2.util.NavigationCapableDevicesHelper

/**
 * The view model receives lineDataStore before savedTabHelper, which is the reverse of their order
 * in this constructor.
 */
class LineDetailsDependencies @Inject constructor(
    private val collectionDao: CollectionLineStore,
    private val lineStatsManager: LineStatsManager,
    private val savedTabHelper: SavedTabHelper,
    private val lineDataStore: LineDataStore,
    private val navigationCapableDevicesHelper: NavigationCapableDevicesHelper,
    private val chartDataManager: ElevationChartBuilder,
    private val exploreLocationManager: ExploreLocationManager,
) {
    /**
     * Each read creates a new factory, but the view model provider calls create only when its
     * store has no instance yet.
     */
    val viewModelFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            // The cast is unchecked: whatever modelClass is requested, a LineDetailsViewModel is
            // built, so the factory serves only that type.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = LineDetailsViewModel(
                collectionDao,
                lineStatsManager,
                lineDataStore,
                savedTabHelper,
                navigationCapableDevicesHelper,
                chartDataManager,
                exploreLocationManager,
            ) as T
        }
}
