/*
 * Supplies a ViewModelProvider.Factory that builds CollectionItemsViewModel from the four
 * dependencies held here, shared by every instance it creates.
 */
package ui.collection.collectionitems

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.tracking.ServiceProvider
import librarydata.LineDataStore
import app.library.entity.DeleteDao
import app.library.entity.TransactionDao

class CollectionItemsViewModelFactory(
    private val transactionDao: TransactionDao,
    private val deleteDao: DeleteDao,
    private val lineDataStore: LineDataStore,
    private val trackedDeviceLocationDao: ServiceProvider
) {

    @Suppress("UNCHECKED_CAST")
    fun createViewModelFactory(): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {
            /**
             * modelClass is ignored and the result is cast unchecked, so this factory fits only
             * CollectionItemsViewModel. Because of type erasure, a request for another class fails
             * later, where the value is used.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return CollectionItemsViewModel(transactionDao, deleteDao, lineDataStore, trackedDeviceLocationDao) as T
            }
        }
    }
}
