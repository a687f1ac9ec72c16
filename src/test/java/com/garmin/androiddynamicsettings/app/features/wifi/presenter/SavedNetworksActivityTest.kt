/*
 * Checks that the saved-networks screen starts a fresh load when it receives an OK result for its
 * own request code. A proxy tunnel hands out a delegate that only logs awaitConnection, so the
 * recorded calls show what the result triggered.
 */
package com.garmin.androiddynamicsettings.app.features.wifi.presenter

import android.app.Activity
import android.content.Intent
import app.di.AppTunnel
import app.di.DynamicSettingsConfiguration
import app.di.ZalbeNorInitializer
import app.diff.CompletionCallback
import app.transforms.WifiDelegate2
import com.garmin.androiddynamicsettings.app.features.wifi.model.WifiNetwork
import com.garmin.realtimesettings.app.features.wifi.model.WifiSecurityType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class SavedNetworksActivityTest {

    @Test
    fun anOkResultFromTheEditScreenReloadsTheSavedNetworks() {
        val calls = mutableListOf<String>()
        val delegate = object : WifiDelegate2 {
            override fun awaitConnection(callback: CompletionCallback<Unit>) { calls += "await" }
            override fun getSavedNetworks(callback: CompletionCallback<List<WifiNetwork>>) = Unit
            override fun addNetwork(network: WifiNetwork, callback: CompletionCallback<Unit>) = Unit
            override fun updateNetwork(originalNetwork: WifiNetwork, newNetwork: WifiNetwork, callback: CompletionCallback<Unit>) = Unit
            override fun deleteNetwork(network: WifiNetwork, callback: CompletionCallback<Unit>) = Unit
            override fun presentAddNetworkList(activity: Activity, requestCode: Int) = Unit
        }
        // The proxy answers getWifiDelegate with the recording delegate and returns null for
        // anything else.
        ZalbeNorInitializer.appTunnel = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppTunnel::class.java)) { _, method, _ ->
            if (method.name == "getWifiDelegate") delegate else null
        } as AppTunnel
        ZalbeNorInitializer.settingsConfiguration = DynamicSettingsConfiguration()
        val activity = Robolectric.buildActivity(SavedNetworksActivity::class.java).setup().get()
        // The request code is a private field, read by reflection so the result is delivered under
        // the code the activity checks.
        val requestCode = SavedNetworksActivity::class.java.getDeclaredField("requestCode").apply { isAccessible = true }.getInt(activity)
        val edit = Intent(activity, AddEditNetworkActivity::class.java)
        // Registers a started-for-result entry with the shadow, so receiveResult can route the
        // result back to this activity.
        activity.startActivityForResult(edit, requestCode)

        val network = WifiNetwork("Home", WifiSecurityType.Wpa2, "password")
        // Both extras are set, the new one being a renamed copy of the original.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, Intent()
            .putExtra(AddEditNetworkActivity.NETWORK, network)
            .putExtra(AddEditNetworkActivity.newNetworkKey, network.copy(name = "Home 2")))

        // One awaitConnection call in total. getSavedNetworks is absent because the fake never
        // completes the wait.
        assertEquals(listOf("await"), calls)
    }
}
