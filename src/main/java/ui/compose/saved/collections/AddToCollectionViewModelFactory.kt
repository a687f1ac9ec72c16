/*
 * Lets the lifecycle library build an AddToCollectionViewModel that receives the given
 * SavedTabHelper and CollectionUtils.
 */
package ui.compose.saved.collections

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ui.collection.CollectionUtils
import ui.compose.util.SavedTabHelper

class AddToCollectionViewModelFactory(
    private val savedTabHelper: SavedTabHelper,
    private val collectionUtils: CollectionUtils
) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked: a new view model is returned and cast to T whatever class is
     * asked for.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return AddToCollectionViewModel(savedTabHelper, collectionUtils) as T
    }
}
