/*
 * Holds everything an ActivitiesViewModel needs and hands it out through a
 * ViewModelProvider.Factory built for one source type. The factory never looks at the requested
 * class and always builds an ActivitiesViewModel, so it should only be used where that view model
 * is asked for.
 */
package ui.compose.saved.activities

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.library.entity.LineDao
import location.ExploreLocationManager
import app.settings.AppSettings
import strings.ActivityStringResources
import ui.collection.library.LineStatsManager
import ui.compose.util.SavedTabHelper
import ui.stringformat.DateFormatter
import app.settings2.UnitPreferences

class ActivitiesViewModelFactory(
    private val resources: Resources,
    private val lineDao: LineDao,
    private val lineStatsManager: LineStatsManager,
    private val dateFormatter: DateFormatter,
    private val unitsSettingsRepository: UnitPreferences,
    private val activityStringResources: ActivityStringResources,
    private val settingsRepository: AppSettings,
    private val locationManager: ExploreLocationManager,
    private val savedTabHelper: SavedTabHelper,
) {
    /**
     * Each call returns a new factory that captures sourceType, while the constructor dependencies
     * are shared by every view model those factories create.
     */
    fun createFactory(sourceType: SourceType): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {
            /**
             * The cast is unchecked because of erasure, so a request for a different ViewModel
             * class is not caught here but only where the caller uses the result.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return ActivitiesViewModel(
                    resources,
                    lineDao,
                    lineStatsManager,
                    dateFormatter,
                    unitsSettingsRepository,
                    activityStringResources,
                    settingsRepository,
                    sourceType,
                    locationManager,
                    savedTabHelper,
                ) as T
            }
        }
    }
}
