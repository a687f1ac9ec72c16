/*
 * Keeps the dependencies that the add-to-device-collection view model needs and supplies them
 * through a ViewModelProvider.Factory. This lets the framework construct that view model with
 * constructor arguments.
 */
package ui.collection.adddevicecollection

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import util.AddToCollectionPrompt
import util.CoroutineDispatcherProvider
import util.DeviceCollectionHelper

class AddToDeviceCollectionViewModelFactory(
    private val deviceCollectionHelper: DeviceCollectionHelper,
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val addToDeviceCollectionSettingRepository: AddToCollectionPrompt,
    private val context: Context
) {
    fun createViewModelFactory(): ViewModelProvider.Factory =
        object : ViewModelProvider.Factory {
            // The cast is unchecked because create returns this view model whatever class is
            // requested, since modelClass is never examined.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return AddToDeviceCollectionViewModel(
                    deviceCollectionHelper,
                    dispatcherProvider,
                    addToDeviceCollectionSettingRepository,
                    context
                )
                    as T
            }
        }
}
