/*
 * Supplies ActivitySummaryViewModel instances to the lifecycle ViewModelProvider, handing each one
 * the five stores, caches and helpers given to the factory.
 */
package ui.compose.saved.activities

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.chart.ElevationChartBuilder
import com.garmin.explore.library.datastore.CollectionLineStore
import ui.collection.library.LineStatsManager
import ui.collection.library.LinePointDerivedDataCache
import ui.compose.util.SavedTabHelper

class ActivitySummaryViewModelFactory(
    val collectionDao: CollectionLineStore,
    val lineStatsManager: LineStatsManager,
    val linePointDerivedDataManager: LinePointDerivedDataCache,
    val savedTabHelper: SavedTabHelper,
    val chartDataManager: ElevationChartBuilder
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not consulted: every call returns an ActivitySummaryViewModel, and the
        // unchecked cast to T is only checked where the caller uses the result as T.
        @Suppress("UNCHECKED_CAST")
        return ActivitySummaryViewModel(
            collectionDao,
            lineStatsManager,
            linePointDerivedDataManager,
            savedTabHelper,
            chartDataManager
        ) as T
    }
}
