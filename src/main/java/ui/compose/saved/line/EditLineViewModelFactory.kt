/*
 * Supplies a ViewModelProvider.Factory that builds the line-editing view model from four
 * dependencies held by this class. The caller hands the factory to a ViewModelProvider and never
 * constructs the view model directly.
 */
package ui.compose.saved.line

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.garmin.explore.library.datastore.CollectionLineStore
import librarydata.LineDataStore
import location.ExploreLocationManager
import ui.collection.CollectionDbToUiConverter

class EditLineViewModelFactory internal constructor(
    private val collectionDao: CollectionLineStore,
    private val lineDataStore: LineDataStore,
    private val exploreLocationManager: ExploreLocationManager,
    private val collectionDbToUiConverter: CollectionDbToUiConverter
) {
    fun viewModelFactory() = object : ViewModelProvider.Factory {
        // modelClass and extras are not read. Each call builds a new EditLineViewModel from the
        // same held dependencies and casts it unchecked to T.
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            return EditLineViewModel(
                collectionDao,
                lineDataStore,
                exploreLocationManager,
                collectionDbToUiConverter
            ) as T
        }
    }
}
