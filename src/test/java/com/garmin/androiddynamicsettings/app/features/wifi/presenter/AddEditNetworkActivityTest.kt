/*
 * Launches the add/edit network screen under Robolectric against a fake tunnel whose Wi-Fi
 * delegate records added networks. Each test sets the tunnel and a default
 * DynamicSettingsConfiguration on ZalbeNorInitializer before building the activity. Those fields
 * are shared static state, so every test sets its own. The tests then either press the add button
 * or read the bound views.
 */
package com.garmin.androiddynamicsettings.app.features.wifi.presenter

import android.app.Activity
import android.content.Intent
import android.view.View
import app.di.AppTunnel
import app.di.DynamicSettingsConfiguration
import app.di.ZalbeNorInitializer
import app.diff.CompletionCallback
import app.diff.SectionDiff
import app.transforms.SettingsTransform
import app.transforms.WifiDelegate2
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledEditText
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.androiddynamicsettings.app.features.wifi.model.WifiNetwork
import com.garmin.realtimesettings.app.features.wifi.model.WifiSecurityType
import com.garmin.realtimesettings.app.features.wifi.model.displayName
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import presentation.WifiViewDelegate
import res.R

/** A scanned network confirmed on the add screen goes to the host's Wi-Fi delegate, its hex flag worked out. */
@RunWith(RobolectricTestRunner::class)
class AddEditNetworkActivityTest {

    /**
     * One object acts as the data delegate and, because viewDelegate returns itself, as the view
     * delegate too. Only addNetwork has an effect; every other member is a no-op.
     */
    private class Delegate : WifiDelegate2, WifiViewDelegate {
        /**
         * Networks passed to addNetwork, in call order. The completion callback is never invoked.
         */
        val added = mutableListOf<WifiNetwork>()
        override fun awaitConnection(callback: CompletionCallback<Unit>) = Unit
        override fun getSavedNetworks(callback: CompletionCallback<List<WifiNetwork>>) = Unit
        override fun addNetwork(network: WifiNetwork, callback: CompletionCallback<Unit>) { added += network }
        override fun updateNetwork(originalNetwork: WifiNetwork, newNetwork: WifiNetwork, callback: CompletionCallback<Unit>) = Unit
        override fun deleteNetwork(network: WifiNetwork, callback: CompletionCallback<Unit>) = Unit
        override fun presentAddNetworkList(activity: Activity, requestCode: Int) = Unit
        override val viewDelegate: WifiViewDelegate get() = this
        override val addNetworkTitle = "Add network"
        override fun bindNameRow(title: StyledTextView, nameInput: StyledEditText, network: WifiNetwork) = Unit
        override fun presentInformationalPopupWithMessageBody(message: String) = Unit
    }

    /**
     * Its only real answers are network availability and the shared delegate. Every other call
     * does nothing or returns null.
     */
    private class Tunnel(val delegate: Delegate) : AppTunnel {
        override fun getComposition(section: String, completion: CompletionCallback<String>) = Unit
        override fun getDataValues(section: String, completion: CompletionCallback<String>) = Unit
        override fun saveDataValues(section: String, settingsChange: SectionDiff, saveCallback: CompletionCallback<Any?>) = Unit
        override fun onSectionUpdated(key: String, diff: SectionDiff, completion: CompletionCallback<Any?>) = Unit
        override fun onSectionRequested(key: String, completion: CompletionCallback<Any?>) = Unit
        override fun onSectionDeleted(key: String, completion: CompletionCallback<Any?>) = Unit
        override fun createSettingsIntent(context: android.content.Context, externalSettings: String, action: String?, section: String?) = null
        override fun getTransforms(context: android.content.Context, transformType: String): SettingsTransform? = null
        override fun onError(message: String) = Unit
        override fun isNetworkAvailable() = true
        override fun getWifiDelegate(): WifiDelegate2 = delegate
    }

    @Test
    fun aScannedNetworkIsAddedThroughTheDelegate() {
        val delegate = Delegate()
        ZalbeNorInitializer.appTunnel = Tunnel(delegate)
        ZalbeNorInitializer.settingsConfiguration = DynamicSettingsConfiguration()
        // Sixty-four hex digits. The expected network differs from the extra only by passwordIsHex
        // = true, so the screen must set that flag from the key itself.
        val hexKey = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef"
        // newNetworkKey carries the scanned network that the add screen is opened with.
        val intent = Intent(RuntimeEnvironment.getApplication(), AddEditNetworkActivity::class.java)
            .putExtra(AddEditNetworkActivity.newNetworkKey, WifiNetwork("Home", WifiSecurityType.Wpa2, hexKey))
        // setup() takes the activity through create, start and resume, so its views are bound
        // before the button is pressed.
        val activity = Robolectric.buildActivity(AddEditNetworkActivity::class.java, intent).setup().get()

        activity.addNetworkButtonPressed()

        // Exactly one add, with the same name, security and key as the extra but with the hex flag
        // set.
        assertEquals(listOf(WifiNetwork("Home", WifiSecurityType.Wpa2, hexKey, passwordIsHex = true)), delegate.added)
    }

    @Test
    fun anEditedNetworkShowsItsSecurity() {
        ZalbeNorInitializer.appTunnel = Tunnel(Delegate())
        ZalbeNorInitializer.settingsConfiguration = DynamicSettingsConfiguration()
        val app = RuntimeEnvironment.getApplication()
        // NETWORK carries an existing network to edit: an open network with a null password.
        val intent = Intent(app, AddEditNetworkActivity::class.java)
            .putExtra(AddEditNetworkActivity.NETWORK, WifiNetwork("Cafe", WifiSecurityType.None, null))
        val activity = Robolectric.buildActivity(AddEditNetworkActivity::class.java, intent).setup().get()

        // The security row shows the localized name of the network's type, and the password row is
        // hidden for an open network.
        assertEquals(WifiSecurityType.None.displayName(app), activity.findViewById<StyledTextView>(R.id.security_value).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.password_row).visibility)
    }

    @Test
    fun aSecondTapOnSaveWhileSavingAddsTheNetworkOnce() {
        val delegate = Delegate()
        ZalbeNorInitializer.appTunnel = Tunnel(delegate)
        ZalbeNorInitializer.settingsConfiguration = DynamicSettingsConfiguration()
        val intent = Intent(RuntimeEnvironment.getApplication(), AddEditNetworkActivity::class.java)
            .putExtra(AddEditNetworkActivity.newNetworkKey, WifiNetwork("Home", WifiSecurityType.Wpa2, "password"))
        val activity = Robolectric.buildActivity(AddEditNetworkActivity::class.java, intent).setup().get()

        // The fake never completes the first add's callback, so the second press lands while
        // saving is still under way. Only one add may reach the delegate.
        activity.addNetworkButtonPressed()
        activity.addNetworkButtonPressed()

        assertEquals(1, delegate.added.size)
    }
}
