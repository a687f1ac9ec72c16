/*
 * Lists the saved Wi-Fi networks and refreshes them when an add or edit flow returns an OK result.
 * onCreate sets the layout and gets the SavedNetworksViewModel scoped to this activity.
 * onActivityResult reloads the list through that view model, and when only a new network came back
 * it asks the user whether to test it.
 */
package com.garmin.androiddynamicsettings.app.features.wifi.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.transforms.WifiDelegate2
import app.di.ZalbeNorInitializer
import app.dialog.DialogHelper
import app.ids.IdGenerator
import app.dsl.helpers.SettingsLogger
import com.garmin.android.apps.explore.R.layout as LayoutRes
import com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator.ViewCoordinator
import com.garmin.androiddynamicsettings.app.features.wifi.model.WifiNetwork
import com.garmin.androiddynamicsettings.app.features.wifi.viewmodel.SavedNetworksViewModel
import com.garmin.androiddynamicsettings.app.presentationlayer.SettingsBaseActivity

class SavedNetworksActivity : SettingsBaseActivity() {

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, SavedNetworksActivity::class.java)
        }
    }

    /**
     * Not stored: each read fetches the delegate from the tunnel again, and the !! throws if the
     * tunnel is null at that moment.
     */
    private val wifiDelegate: WifiDelegate2 get() = ZalbeNorInitializer.appTunnel!!.getWifiDelegate()
    private val logger = SettingsLogger("SavedNetworksActivity")
    /**
     * onActivityResult handles only results that carry this code.
     */
    private val requestCode = IdGenerator.nextId()

    private lateinit var viewModel: SavedNetworksViewModel

    fun requestTestNetwork(network: WifiNetwork) {
        // Only a confirmed answer opens the network test; declining does nothing.
        DialogHelper.showConfirmationDialog(this, network.name) { confirmed ->
            if (confirmed) ViewCoordinator.openNetworkTest(this, network)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutRes.activitySavedNetworks)
        viewModel = ViewModelProvider(this).get(SavedNetworksViewModel::class.java)
        wifiDelegate
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK) {
            return
        }

        val originalNetwork = data?.getParcelableExtra<WifiNetwork>("originalNetworkKey")
        val newNetwork = data?.getParcelableExtra<WifiNetwork>("newNetworkKey")

        // The list is reloaded for any OK result, whether a network was added, changed or removed.
        viewModel.loadSavedNetworks(wifiDelegate)

        // Only an add (no original network, a new one) is offered for testing; an edit returns
        // both networks and is not offered.
        if (originalNetwork == null && newNetwork != null) {
            requestTestNetwork(newNetwork)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        wifiDelegate
    }
}
