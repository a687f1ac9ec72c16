/*
 * Checks how AddEditNetworkViewModel.saveNetwork picks a delegate operation from which networks it
 * is given, and how the callback result sets state and hasError. A recording delegate keeps the
 * single callback the view model hands over, so each test can finish the operation later through
 * onSuccess, onFailure or voidAction. The tests expect the state to hold Saving from the call
 * until that callback fires, and further saves in that window to be dropped.
 */
package com.garmin.realtimesettings.app.features.wifi.viewmodel

import android.content.Context
import com.garmin.realtimesettings.app.features.wifi.WifiSettingsConfiguration
import com.garmin.realtimesettings.app.features.wifi.model.WifiNetwork
import com.garmin.realtimesettings.app.features.wifi.model.WifiSecurityType
import com.garmin.welnonix.app.transforms.base.WifiDelegate
import com.garmin.welnonix.networkwrapper.options.OperationResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddEditNetworkViewModelTest {

    /** Records which operation the view model asked for and keeps its callback. */
    private class RecordingDelegate : WifiDelegate {
        /**
         * Operation names in call order; a test checks this list to prove a second save reached no
         * delegate method.
         */
        val calls = mutableListOf<String>()
        /**
         * The callback from the latest add, delete or update, kept so the test decides when and
         * how the operation ends.
         */
        var result: OperationResult<Unit>? = null
        /**
         * Throws so that any test reaching the configuration lookup fails at once instead of
         * working with an invented configuration.
         */
        override fun getConfiguration(context: Context): WifiSettingsConfiguration = throw UnsupportedOperationException()
        override fun retrieveScannedNetworks(result: OperationResult<List<WifiNetwork>>) = Unit
        override fun retrieveSavedNetworks(result: OperationResult<List<WifiNetwork>>) = Unit
        override fun addNewNetwork(network: WifiNetwork?, result: OperationResult<Unit>) { calls += "add"; this.result = result }
        override fun deleteNetwork(network: WifiNetwork?, result: OperationResult<Unit>) { calls += "delete"; this.result = result }
        override fun updateExistingNetwork(existingNetwork: WifiNetwork?, newNetwork: WifiNetwork?, result: OperationResult<Unit>) {
            calls += "update"; this.result = result
        }
        override fun testNetworkConnection(network: WifiNetwork?, result: OperationResult<Boolean>) = Unit
        override fun awaitDeviceConnection(result: OperationResult<Unit>) = Unit
        override fun onClose() = Unit
    }

    /**
     * A secured network with a password and an open one without; together they give the
     * existing/new pairs for update and delete.
     */
    private val home = WifiNetwork("home", WifiSecurityType.Wpa2, "secret")
    private val office = WifiNetwork("office", WifiSecurityType.None, null)

    @Test
    fun updateSucceedsAndASaveInFlightIgnoresFurtherCalls() {
        val viewModel = AddEditNetworkViewModel()
        val delegate = RecordingDelegate()
        // Both an existing and a new network are given, so the test expects the update operation.
        viewModel.saveNetwork(delegate, home, office)
        assertEquals(AddEditNetworkViewModel.State.Saving, viewModel.state.value)
        // Issued while the first save is still in flight; the calls list staying at one entry
        // shows it was ignored.
        viewModel.saveNetwork(delegate, null, office)
        assertEquals(listOf("update"), delegate.calls)
        // Finishing the stored update callback moves the state from Saving to UpdateSucceeded.
        delegate.result!!.onSuccess(Unit)
        assertEquals(AddEditNetworkViewModel.State.UpdateSucceeded, viewModel.state.value)
        assertFalse(viewModel.hasError.get())
    }

    @Test
    fun failedDeleteReportsTheError() {
        val viewModel = AddEditNetworkViewModel()
        val delegate = RecordingDelegate()
        // No new network is given, so the test expects the existing one to be deleted.
        viewModel.saveNetwork(delegate, home, null)
        // A failure from the device gives SavingFailed and sets hasError.
        delegate.result!!.onFailure(IllegalStateException("device refused"))
        assertEquals(listOf("delete"), delegate.calls)
        assertEquals(AddEditNetworkViewModel.State.SavingFailed, viewModel.state.value)
        assertTrue(viewModel.hasError.get())
    }

    @Test
    fun aDeleteCompletedThroughTheVoidCallbackIsReportedAsADelete() {
        val viewModel = AddEditNetworkViewModel()
        val delegate = RecordingDelegate()
        viewModel.saveNetwork(delegate, home, null)
        // Ending through voidAction instead of onSuccess must still be reported as
        // DeleteSucceeded.
        delegate.result!!.voidAction()
        assertEquals(AddEditNetworkViewModel.State.DeleteSucceeded, viewModel.state.value)
    }
}
