/*
 * Supplies a ViewModelProvider.Factory that builds a CreateRulesViewModel from the Resources,
 * rules helper and device records manager this class holds.
 */
package ui.compose.saved.collections.rules

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ui.compose.util.CollectionRulesHelper
import ui.devices.CombinedExploreDeviceDatabaseRecordsManager

class CreateRulesViewModelFactory(
    private val resources: Resources,
    private val collectionRulesHelper: CollectionRulesHelper,
    private val combinedExploreDeviceDatabaseRecordsManager: CombinedExploreDeviceDatabaseRecordsManager,
) {
    @Suppress("UNCHECKED_CAST")
    fun viewModelFactory(): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {
            /**
             * modelClass is ignored, so any request yields a CreateRulesViewModel. Because the
             * cast to T is unchecked, a wrong class only fails where the caller uses the result.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val createRulesViewModel = CreateRulesViewModel(
                    resources,
                    collectionRulesHelper,
                    combinedExploreDeviceDatabaseRecordsManager
                )
                return createRulesViewModel as T
            }
        }
    }
}
