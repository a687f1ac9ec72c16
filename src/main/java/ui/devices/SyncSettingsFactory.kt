/*
 * Supplies a ViewModelProvider.Factory that builds a SyncSettingsViewModel for one device and
 * passes it the collection DAO, the analytics tracker and the pairing cache held here.
 */
package ui.devices

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.library.entity.CollectionDao
import com.garmin.analytics.AnalyticsEventTracker
import util.DevicePairingCache

class SyncSettingsFactory(
    private val collectionListDao: CollectionDao,
    private val eventAnalytics: AnalyticsEventTracker,
    private val chosenPrimaryCollectionUUIDRepository: DevicePairingCache
) {
    fun createViewModelFactory(device: DeviceListItemModel) = object : ViewModelProvider.Factory {
        // Whatever modelClass is requested, a SyncSettingsViewModel is built and cast to T without
        // a check.
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SyncSettingsViewModel(
                device,
                collectionListDao,
                eventAnalytics,
                chosenPrimaryCollectionUUIDRepository
            ) as T
        }
    }
}
