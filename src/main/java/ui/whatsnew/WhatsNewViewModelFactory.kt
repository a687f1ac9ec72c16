/*
 * Supplies a ViewModelProvider.Factory that builds WhatsNewFragmentViewModel with the given
 * repository.
 */
package ui.whatsnew

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import util.SeenNewFeaturesRepository

class WhatsNewViewModelFactory(private val seenNewFeaturesRepository: SeenNewFeaturesRepository) {

    /**
     * Each read of this property returns a new factory object.
     */
    val viewModelFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            // The requested modelClass is ignored; the same view model type is returned and cast
            // to T.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return WhatsNewFragmentViewModel(seenNewFeaturesRepository) as T
            }
        }
}
