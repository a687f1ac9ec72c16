/*
 * Shows the test screen for one Wi-Fi network that is passed in the launch intent. createIntent
 * puts the network under EXTRA_NETWORK_KEY, and onCreate reads it back before it sets the layout,
 * so the activity cannot start without a network.
 */
package com.garmin.androiddynamicsettings.app.features.wifi.presenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.transforms.WifiDelegate2
import app.di.ZalbeNorInitializer
import app.dsl.helpers.SettingsLogger
import com.garmin.android.apps.explore.R.layout as LayoutRes
import com.garmin.androiddynamicsettings.app.features.wifi.model.WifiNetwork
import com.garmin.androiddynamicsettings.app.presentationlayer.SettingsBaseActivity

class TestNetworkActivity : SettingsBaseActivity() {

    companion object {

        internal const val EXTRA_NETWORK_KEY = "networkKey"

        fun createIntent(context: Context, network: WifiNetwork): Intent {
            return Intent(context, TestNetworkActivity::class.java)
                .apply { putExtra(EXTRA_NETWORK_KEY, network) }
        }
    }

    /**
     * Each read fetches the delegate anew, and the !! throws if the tunnel is null.
     */
    private val wifiDelegate: WifiDelegate2 get() = ZalbeNorInitializer.appTunnel!!.getWifiDelegate()
    private val logger = SettingsLogger("TestNetworkActivity")

    private lateinit var network: WifiNetwork

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A launch without the extra, such as one from an intent not built by createIntent, fails
        // here with IllegalStateException.
        network = intent.getParcelableExtra<WifiNetwork>(EXTRA_NETWORK_KEY)
            ?: throw IllegalStateException("network must be provided")

        setContentView(LayoutRes.activityTestNetwork)
        wifiDelegate
    }
}
