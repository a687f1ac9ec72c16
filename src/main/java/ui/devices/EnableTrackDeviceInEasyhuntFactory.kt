package ui.devices

import android.content.Context
import android.provider.Settings
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.device.UnitId
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService

/**
 * Factory for creating instances of [EnableTrackDeviceInEasyhuntViewModel] with the necessary
 * dependencies.
 */
class EnableTrackDeviceInEasyhuntFactory(
    private val oAuthClientIdDataStore: OAuthClientIdDataStore,
    private val alphaApiDevicesServiceFactory: AlphaApiDevicesService.Factory,
    private val context: Context
) {

    /**
     * Creates a [ViewModelProvider.Factory] appropriate for the given [UnitId].
     *
     * @param unitId The unique identifier of the device to be enabled for EasyHunt.
     * @return A [ViewModelProvider.Factory] that can create the [EnableTrackDeviceInEasyhuntViewModel].
     */
    fun createViewModelFactory(unitId: UnitId?) = object : ViewModelProvider.Factory {
        // Always builds the EasyHunt view model whatever modelClass asks for, so the cast is
        // unchecked.
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // ANDROID_ID can come back null; the literal fallback keeps the id passed to the view
            // model non-null.
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "android_id"
            // A fresh view model gets the same unitId, which may be null, each time the provider
            // creates one.
            return EnableTrackDeviceInEasyhuntViewModel(
                oAuthClientIdDataStore,
                alphaApiDevicesServiceFactory,
                androidId,
                unitId
            ) as T
        }
    }
}
