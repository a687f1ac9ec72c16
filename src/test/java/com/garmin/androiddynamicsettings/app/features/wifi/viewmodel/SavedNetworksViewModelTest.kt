/*
 * Runs SavedNetworksViewModel.loadSavedNetworks against a fake delegate to check the order of
 * calls. The saved list is fetched only after awaitConnection succeeds, and a failure at either
 * step sets hasError.
 */
package com.garmin.androiddynamicsettings.app.features.wifi.viewmodel

import android.app.Activity
import app.diff.CompletionCallback
import app.transforms.WifiDelegate2
import com.garmin.androiddynamicsettings.app.features.wifi.model.WifiNetwork
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SavedNetworksViewModelTest {

    /** Answers the connection wait as told and records the fetches. */
    private class Delegate(private val connects: Boolean) : WifiDelegate2 {
        /**
         * Names of delegate calls in order: "await", then "saved" if the fetch is reached.
         */
        val calls = mutableListOf<String>()
        override fun awaitConnection(callback: CompletionCallback<Unit>) {
            calls += "await"
            // Completes synchronously, so the view model's follow-up runs inside this call and the
            // assertions need no waiting.
            if (connects) callback.onSuccess(Unit) else callback.onFailure(IllegalStateException("not connected"))
        }
        override fun getSavedNetworks(callback: CompletionCallback<List<WifiNetwork>>) {
            calls += "saved"
            // Always fails, so even a connected load ends in an error.
            callback.onFailure(IllegalStateException("read failed"))
        }
        override fun addNetwork(network: WifiNetwork, callback: CompletionCallback<Unit>) = Unit
        override fun updateNetwork(originalNetwork: WifiNetwork, newNetwork: WifiNetwork, callback: CompletionCallback<Unit>) = Unit
        override fun deleteNetwork(network: WifiNetwork, callback: CompletionCallback<Unit>) = Unit
        override fun presentAddNetworkList(activity: Activity, requestCode: Int) = Unit
    }

    @Test
    fun networksAreReadOnlyOnceTheDeviceIsConnectedAndEitherFailureIsReported() {
        val unconnected = Delegate(connects = false)
        val first = SavedNetworksViewModel()
        first.loadSavedNetworks(unconnected)
        // The wait failed, so no fetch was made and the error flag is raised.
        assertEquals(listOf("await"), unconnected.calls)
        assertTrue(first.hasError.get())

        val connected = Delegate(connects = true)
        val second = SavedNetworksViewModel()
        // A new view model starts with no error, so the later true comes from the failed fetch.
        assertFalse(second.hasError.get())
        second.loadSavedNetworks(connected)
        assertEquals(listOf("await", "saved"), connected.calls)
        assertTrue(second.hasError.get())
    }
}
