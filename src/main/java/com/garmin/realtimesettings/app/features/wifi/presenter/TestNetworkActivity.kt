/*
 * Shows the result of asking the device to connect to one Wi-Fi network passed in the launch
 * intent. onCreate reads the network, binds the views and sets labels from the delegate's
 * configuration, then subscribes to TestNetworkViewModel's state. It starts a test only while that
 * state is None, so a recreated activity keeps the running or finished test instead of starting
 * another. Each state change calls updateViews, which decides which of the title, spinner,
 * description and retry button are shown and what they say. The retry button reruns the test on
 * the same network.
 */
package com.garmin.realtimesettings.app.features.wifi.presenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import com.garmin.realtimesettings.R
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledButton
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.realtimesettings.app.features.wifi.model.WifiNetwork
import com.garmin.realtimesettings.app.features.wifi.viewmodel.TestNetworkViewModel
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.presentationlayer.SettingsBaseActivity
import com.garmin.welnonix.app.transforms.base.WifiDelegate
import com.garmin.realtimesettings.app.util.LogUtil

class TestNetworkActivity : SettingsBaseActivity() {

    private val logger = LogUtil("TestNetworkActivity")

    private lateinit var title: StyledTextView
    private lateinit var description: StyledTextView
    private lateinit var spinner: ProgressBar
    private lateinit var tryAgainButton: StyledButton

    private lateinit var network: WifiNetwork
    /**
     * Looked up again through WelnoNixInitializer.appTunnel on every access rather than stored, so
     * each use gets whatever delegate the tunnel returns at that moment.
     */
    private val wifiDelegate: WifiDelegate
        get() = WelnoNixInitializer.appTunnel.getWifiDelegate()

    private lateinit var viewModel: TestNetworkViewModel

    companion object {
        /**
         * getIntent and onCreate must use the same key, or onCreate finds no network and throws.
         */
        private const val networkKey = "networkKey"

        fun getIntent(context: Context, network: WifiNetwork): Intent {
            return Intent(context, TestNetworkActivity::class.java).apply {
                putExtra(networkKey, network)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fails at once rather than carrying on without a network, since the test call and the
        // texts in updateViews both need it.
        network = intent.getParcelableExtra(networkKey) ?: throw IllegalStateException("network must be provided")

        setContentView(R.layout.rts_test_network)

        // Supplies the page title, image and retry label here; updateViews fetches it again for
        // the device name.
        val configuration = wifiDelegate.getConfiguration(this)

        setActionBar(configuration.testConnectionPageTitle)

        title = findViewById(R.id.title)
        description = findViewById(R.id.description)
        spinner = findViewById(R.id.spinner)
        tryAgainButton = findViewById(R.id.try_again_button)
        findViewById<ImageView>(R.id.device_image).setImageDrawable(configuration.testConnectionImage)

        tryAgainButton.text = configuration.tryAgainButton
        // The listener can use viewModel before it is assigned below, because it only runs on a
        // click, after onCreate has returned.
        tryAgainButton.setOnClickListener {
            viewModel.testNetworkConnection(wifiDelegate, network)
        }

        // Scoped to this activity, so the same instance and its state survive recreation such as a
        // rotation.
        viewModel = ViewModelProvider(this)[TestNetworkViewModel::class.java]

        // LiveData delivers the current value once the activity is started, so the views match the
        // existing state without a separate updateViews call; updateViews reads state.value itself
        // rather than the observed value.
        viewModel.state.observe(this) {
            logger.d("State: $it")
            updateViews()
        }

        // Only a fresh view model starts a test; after recreation, a test in progress or a
        // finished result is shown as it is.
        if (viewModel.state.value == TestNetworkViewModel.State.None) {
            viewModel.testNetworkConnection(wifiDelegate, network)
        }
    }

    private fun updateViews() {
        val configuration = wifiDelegate.getConfiguration(this)
        when (viewModel.state.value) {
            // state.value is nullable, so null is handled here with None, and everything stays
            // hidden.
            TestNetworkViewModel.State.None, null -> {
                title.visibility = View.GONE
                spinner.visibility = View.GONE
                description.visibility = View.GONE
                tryAgainButton.visibility = View.GONE
            }

            TestNetworkViewModel.State.TestingConnection -> {
                title.visibility = View.GONE
                spinner.visibility = View.VISIBLE
                description.visibility = View.VISIBLE
                tryAgainButton.visibility = View.GONE
                // The waiting text names the device from the configuration.
                description.text = resources.getString(R.string.wifi_waiting_on_device, configuration.deviceName)
            }

            TestNetworkViewModel.State.TestingConnectionFailed -> {
                title.visibility = View.VISIBLE
                spinner.visibility = View.GONE
                description.visibility = View.VISIBLE
                tryAgainButton.visibility = View.VISIBLE

                // Failure is the only state that shows the retry button; the message names both
                // the device and the network.
                title.text = getString(R.string.dialog_title_error)
                description.text = resources.getString(
                    R.string.device_could_not_connect_to_network,
                    configuration.deviceName,
                    network.name
                )
            }

            TestNetworkViewModel.State.TestingConnectionSucceeded -> {
                title.visibility = View.VISIBLE
                spinner.visibility = View.GONE
                description.visibility = View.VISIBLE
                tryAgainButton.visibility = View.GONE

                title.text = getString(R.string.success_exclamation)
                description.text = resources.getString(
                    R.string.device_connected_to_network,
                    configuration.deviceName,
                    network.name
                )
            }
        }
    }
}
