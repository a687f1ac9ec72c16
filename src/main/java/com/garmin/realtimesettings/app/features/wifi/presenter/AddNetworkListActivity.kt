/*
 * Shows the networks found by a wifi scan and lets the user pick one or add a network by hand,
 * then passes the chosen result back to its caller. The view model holds the scan list and a
 * loading flag. Each change in the loading flag resubmits the list to the adapter and switches
 * among the loading, empty and content views. Picking a network and manual entry both start a
 * child activity under one request code, and an OK result from it is returned with its data before
 * this activity finishes. The scan starts only when the view model has no list yet.
 */
package com.garmin.realtimesettings.app.features.wifi.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.viewcoordinator.ViewCoordinatorUtility
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledButton
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.realtimesettings.app.constants.ActivityResultSet
import com.garmin.realtimesettings.app.features.wifi.model.WifiNetwork
import com.garmin.realtimesettings.app.features.wifi.viewmodel.AddNetworkListViewModel
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.presentationlayer.SettingsBaseActivity
import com.garmin.welnonix.app.transforms.base.WifiDelegate

class AddNetworkListActivity : SettingsBaseActivity(), NetworkListAdapter.NetworkListHandler {
    private lateinit var rootLayout: View
    private lateinit var loadingGroup: Group
    private lateinit var emptyGroup: Group
    private lateinit var contentGroup: Group
    private lateinit var descriptionView: StyledTextView
    private lateinit var networkRecyclerView: RecyclerView
    private lateinit var adapter: NetworkListAdapter

    private lateinit var viewModel: AddNetworkListViewModel

    /**
     * Fetched from the app tunnel on every access rather than cached.
     */
    private val wifiDelegate: WifiDelegate
        get() {
            return WelnoNixInitializer.appTunnel.getWifiDelegate()
        }

    /**
     * Taken once per instance and kept across recreation. Manual add and scanned-network
     * selection share it, so onActivityResult treats both flows the same.
     */
    private var editNetworkCode = ActivityResultSet.nextRequestCode

    private fun addManual() {
        ViewCoordinatorUtility.navigateToAddManualNetwork(this, editNetworkCode)
    }

    /**
     * Picks one of three states in priority order: loading wins even if a list exists, then a null
     * or empty list shows the empty state, otherwise the list shows. In the content state the
     * description is hidden when its text is blank.
     */
    private fun updatePageState() {
        val networks = viewModel.scannedNetworks.orEmpty()
        val isLoading = viewModel.isLoading.value ?: false
        if (isLoading) {
            rootLayout.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.rts_background_secondary_color
                )
            )
            loadingGroup.visibility = View.VISIBLE
            emptyGroup.visibility = View.GONE
            contentGroup.visibility = View.GONE
            descriptionView.visibility = View.GONE
        } else if (networks.isEmpty()) {
            rootLayout.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.rts_background_secondary_color
                )
            )
            loadingGroup.visibility = View.GONE
            emptyGroup.visibility = View.VISIBLE
            contentGroup.visibility = View.GONE
            descriptionView.visibility = View.GONE
        } else {
            rootLayout.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.rts_background_primary_color
                )
            )
            loadingGroup.visibility = View.GONE
            emptyGroup.visibility = View.GONE
            contentGroup.visibility = View.VISIBLE
            descriptionView.visibility = if (descriptionView.text.isNullOrBlank()) View.GONE else View.VISIBLE
        }
    }

    /**
     * A cancelled or failed child result is ignored, so the user stays on the list. Only RESULT_OK
     * is forwarded with its data intact, and other request codes fall through.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            editNetworkCode -> {
                if (resultCode != Activity.RESULT_OK) return
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the saved code so that a result delivered after recreation still matches. The
        // freshly taken code stays as the default when the key is missing.
        savedInstanceState?.let { editNetworkCode = it.getInt(KEY_EDIT_NETWORK_CODE, editNetworkCode) }
        setContentView(R.layout.rts_add_network_list)
        setActionBar(wifiDelegate.getConfiguration(this).addNetworkListPageTitle)
        // The view model outlives recreation, so a scan that is running or already finished is not
        // restarted.
        viewModel = ViewModelProvider(this)[AddNetworkListViewModel::class.java]

        rootLayout = findViewById(R.id.root_layout)
        loadingGroup = findViewById(R.id.instructions_group)
        emptyGroup = findViewById(R.id.empty_state_group)
        contentGroup = findViewById(R.id.content_group)
        descriptionView = findViewById(R.id.description)
        networkRecyclerView = findViewById(R.id.network_list)
        val tryAgainButton: StyledButton = findViewById(R.id.try_again_button)
        val addNetworkButton: StyledButton = findViewById(R.id.add_button)
        val addAddRow: StyledTextView = findViewById(R.id.add_row)

        val wifiConfig = wifiDelegate.getConfiguration(this)

        val loadingLabel: StyledTextView = findViewById(R.id.loading_label)
        loadingLabel.text = getString(R.string.finding_networks)
        val noNetworksDescription: StyledTextView =
            findViewById(R.id.empty_state_description)
        noNetworksDescription.text = getString(R.string.device_could_not_find_networks)

        tryAgainButton.text = wifiConfig.tryAgainButton
        addNetworkButton.text = wifiConfig.addManualNetworkButton
        addAddRow.text = wifiConfig.addManualNetworkButton
        descriptionView.text = getString(R.string.select_network_or_add)

        // Try again reruns the scan, and the isLoading observer below handles the loading changes
        // that follow.
        tryAgainButton.setOnClickListener { viewModel.requestNetworks(wifiDelegate) }
        addNetworkButton.setOnClickListener { addManual() }
        addAddRow.setOnClickListener { addManual() }
        adapter = NetworkListAdapter(this, this)
        networkRecyclerView.adapter = adapter
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        networkRecyclerView.layoutManager = layoutManager

        // The list is submitted only once loading has ended, so the adapter is never fed a list
        // while a scan is still running. updatePageState runs on every change, and if isLoading
        // already holds a value it is delivered again when the observer becomes active.
        viewModel.isLoading.observe(this) {
            if (!it) {
                adapter.submitList(viewModel.scannedNetworks)
            }
            updatePageState()
        }

        // A null list means no scan has run for this view model. An empty list is a finished scan
        // with no results; it does not start a new request and leaves retrying to the try again
        // button.
        if (viewModel.scannedNetworks == null) {
            viewModel.requestNetworks(wifiDelegate)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that onCreate can reuse the same request code after recreation.
        outState.putInt(KEY_EDIT_NETWORK_CODE, editNetworkCode)
    }

    /**
     * Opens the create screen filled from the tapped network, under the same request code as
     * manual add.
     */
    override fun onNetworkPressed(network: WifiNetwork) {
        ViewCoordinatorUtility.navigateToCreateFromScannedNetwork(this, editNetworkCode, network)
    }

    companion object {
        private const val KEY_EDIT_NETWORK_CODE = "edit_network_code"

        /**
         * Builds a plain launch intent with no extras. A chosen network comes back to the caller
         * as a RESULT_OK result.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, AddNetworkListActivity::class.java)
        }
    }
}
