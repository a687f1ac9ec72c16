/*
 * Builds a LineDisplaySettingsViewModel from seven collaborators held since construction, so that
 * Android's ViewModelProvider can create a view model whose constructor needs arguments.
 */
package ui.map.mapsettings.linefilters

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.mapengine.ImportProgressSink
import app.settings2.UnitPreferences
import ui.collection.collectionitems.CollectionItemModelFactory
import ui.stringformat.SpeedFormatter

class LineDisplaySettingsViewModelFactory(
    private val playbackLineDisplaySettings: LineFilterCallbacks,
    private val collectionDao: CollectionLineStore,
    private val lineDisplaySettingsRepository: ImportProgressSink,
    private val speedFormatter: SpeedFormatter,
    private val unitsSettingsRepository: UnitPreferences,
    private val resources: Resources,
    private val collectionItemModelFromDb: CollectionItemModelFactory
) : ViewModelProvider.Factory {
    /**
     * modelClass is never read, so every request yields the same view model type, and the cast to
     * T is unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The arguments are passed in the order the constructor declares them, so adding a
        // collaborator means changing both lists together.
        return LineDisplaySettingsViewModel(
            playbackLineDisplaySettings,
            collectionDao,
            lineDisplaySettingsRepository,
            speedFormatter,
            unitsSettingsRepository,
            resources,
            collectionItemModelFromDb
        ) as T
    }
}
