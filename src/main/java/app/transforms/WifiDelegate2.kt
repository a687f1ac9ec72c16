package app.transforms

import android.app.Activity
import app.diff.CompletionCallback
import com.garmin.androiddynamicsettings.app.features.wifi.model.WifiNetwork
import presentation.WifiViewDelegate

/**
 * The Wi-Fi flow of the dynamic settings as the host app carries it out on the device: it waits for
 * the device's connection, reads the networks saved on it, adds, replaces and deletes them, and
 * shows the app's own list of networks to add. Each operation reports through its callback.
 */
interface WifiDelegate2 {
    fun awaitConnection(callback: CompletionCallback<Unit>)

    fun getSavedNetworks(callback: CompletionCallback<List<WifiNetwork>>)

    fun addNetwork(network: WifiNetwork, callback: CompletionCallback<Unit>)

    fun updateNetwork(originalNetwork: WifiNetwork, newNetwork: WifiNetwork, callback: CompletionCallback<Unit>)

    fun deleteNetwork(network: WifiNetwork, callback: CompletionCallback<Unit>)

    /** Shows the list of networks to add; its result comes back to [activity] under [requestCode]. */
    fun presentAddNetworkList(activity: Activity, requestCode: Int)

    /** The host's views of the add/edit network screen; a host that opens that screen must supply it. */
    val viewDelegate: WifiViewDelegate
        get() = throw IllegalStateException("Consumers using the library's add network screen must supply a view delegate")
}
