/*
 * Shows the saved Wi-Fi networks and switches the visible layout to match a
 * SavedNetworksViewModel's state LiveData and its hasError flag. onCreate binds the views and
 * fills static text and images from the WifiDelegate configuration. It then observes the state and
 * asks for networks only when the view model holds none yet. On each state emission the activity
 * may show an error dialog, then updatePageState picks which view groups are visible, and the None
 * state pushes the list into NetworkListAdapter. Results from the add and edit screens come back
 * through onActivityResult, which reloads the list and offers a connection test for a newly added
 * network.
 */
package com.garmin.realtimesettings.app.features.wifi.presenter

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.realtimesettings.app.baseviews.viewcoordinator.ViewCoordinatorUtility
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledButton
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.realtimesettings.app.constants.ActivityResultSet
import com.garmin.realtimesettings.app.features.wifi.WifiUtil
import com.garmin.realtimesettings.app.features.wifi.model.WifiNetwork
import com.garmin.realtimesettings.app.features.wifi.viewmodel.SavedNetworksViewModel
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.presentationlayer.SettingsBaseActivity
import com.garmin.welnonix.app.transforms.base.WifiDelegate
import com.garmin.realtimesettings.app.util.LogUtil
import java.text.NumberFormat

class SavedNetworksActivity : SettingsBaseActivity(), NetworkListAdapter.NetworkListHandler {

    companion object {
        /**
         * Bundle key for editNetworkCode, so a recreated activity still matches results from
         * screens it launched before recreation.
         */
        private const val KEY_EDIT_NETWORK_CODE = "edit_network_code"

        fun getIntent(context: Context): Intent {
            return Intent(context, SavedNetworksActivity::class.java)
        }
    }

    /**
     * Obtained through ViewModelProvider in onCreate, so it outlives configuration changes along
     * with its savedNetworks list.
     */
    lateinit var viewModel: SavedNetworksViewModel

    /**
     * The add and edit screens are both launched with this one request code, so onActivityResult
     * tells them apart by the extras alone, not by the code. It is kept across recreation.
     */
    private var editNetworkCode = ActivityResultSet.nextRequestCode

    private lateinit var rootLayout: View
    private lateinit var instructionsGroup: Group
    private lateinit var spinnerGroup: Group
    private lateinit var emptyGroup: Group
    private lateinit var contentGroup: Group
    private lateinit var instructionsGuideline: Guideline
    private lateinit var searchingTextView: StyledTextView
    private lateinit var addButton: StyledButton

    private lateinit var networkRecyclerView: RecyclerView
    private lateinit var adapter: NetworkListAdapter
    private val logger = LogUtil("SavedNetworksActivity")

    /**
     * Re-read from WelnoNixInitializer.appTunnel on every access, not cached, so every
     * configuration lookup in this class goes through the tunnel again.
     */
    private val delegate: WifiDelegate
        get() = WelnoNixInitializer.appTunnel.getWifiDelegate()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before the add button or list can launch anything, so every launch and result
        // check uses the same code; if the key is missing, the freshly allocated value stays.
        savedInstanceState?.let { editNetworkCode = it.getInt(KEY_EDIT_NETWORK_CODE, editNetworkCode) }
        setContentView(R.layout.rts_saved_networks)
        setActionBar(delegate.getConfiguration(this).savedNetworksPageTitle)
        viewModel = ViewModelProvider(this).get(SavedNetworksViewModel::class.java)

        // setup UI
        rootLayout = findViewById(R.id.root_layout)
        instructionsGroup = findViewById(R.id.instructions_group)
        spinnerGroup = findViewById(R.id.spinner_group)
        emptyGroup = findViewById(R.id.empty_state_group)
        contentGroup = findViewById(R.id.content_group)
        instructionsGuideline = findViewById(R.id.instructions_spacing_guideline)
        searchingTextView = findViewById(R.id.connect_device_searching_label)
        addButton = findViewById(R.id.add_button)
        networkRecyclerView = findViewById(R.id.network_list)

        val configuration = delegate.getConfiguration(this)
        findViewById<ImageView>(R.id.connect_device_image).setImageDrawable(configuration.savedNetworksConnectImage)
        findViewById<StyledTextView>(R.id.connect_device_title).text = getString(R.string.connect_your_device)
        findViewById<StyledTextView>(R.id.connect_device_instructions).text = configuration.savedNetworksConnectInstructions
        findViewById<ImageView>(R.id.empty_state_device_image).setImageDrawable(configuration.savedNetworksEmptyImage)
        findViewById<StyledTextView>(R.id.empty_state_description).text = configuration.savedNetworksEmptyDescription
        val description = findViewById<StyledTextView>(R.id.description)
        // The maximum is formatted with the locale's integer format, so grouping separators and
        // digits follow the device locale.
        description.text = getString(R.string.save_up_to_x_networks, NumberFormat.getIntegerInstance().format(configuration.maxNetworks))
        addButton.text = configuration.addNetworkButton
        addButton.setOnClickListener {
            // The add flow reuses the edit request code; the existing comment on editNetworkCode
            // explains how results are told apart.
            ViewCoordinatorUtility.navigateToAddNetworkList(this, editNetworkCode)
        }

        // The activity is passed as the NetworkListHandler, so taps on a row arrive in
        // onNetworkPressed.
        adapter = NetworkListAdapter(this, this)
        networkRecyclerView.adapter = adapter
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayout.VERTICAL
        networkRecyclerView.layoutManager = layoutManager

        // Runs once for the current value when observed and again on each change; hasError is
        // checked on every emission, whatever the state. Try again reloads through requestNetworks
        // and Cancel closes the screen.
        viewModel.state.observe(this, { value ->
            logger.d("State: $value")

            // check for error
            if (viewModel.hasError.get()) {
                // show error dialog
                val dialog = UserDialogsHelper.createCustomDialog(
                    this,
                    getString(R.string.dialog_title_error),
                    getString(R.string.txt_something_went_wrong_try_again),
                    Pair(delegate.getConfiguration(this).tryAgainButton) { _: DialogInterface, _: Int ->
                        viewModel.requestNetworks(delegate)
                    },
                    Pair(getString(R.string.lbl_cancel)) { _: DialogInterface, _: Int ->
                        finish()
                    },
                )

                UserDialogsHelper.showDialog(dialog, this)
            }

            // updatePageState reads the view model directly rather than the emitted value.
            updatePageState()

            // Only the None state pushes the list to the adapter; in other states the adapter
            // keeps its previous list while the content group is hidden.
            if (value == SavedNetworksViewModel.State.None) {
                adapter.submitList(viewModel.savedNetworks)
            }
        })

        // Skipped when the view model already holds a list, for example after rotation, where the
        // observer re-delivers the current state instead.
        if (viewModel.savedNetworks == null) {
            viewModel.requestNetworks(delegate)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super, which by default finishes the activity, so the delegate is told after
        // the close has started.
        delegate.onClose()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_EDIT_NETWORK_CODE, editNetworkCode)
    }

    override fun onNetworkPressed(network: WifiNetwork) {
        ViewCoordinatorUtility.navigateToEditSavedNetwork(this, editNetworkCode, network)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results with any other request code are ignored.
        when (requestCode) {
            editNetworkCode -> {
                // A cancelled or failed add or edit changes nothing and triggers no reload.
                if (resultCode != Activity.RESULT_OK) {
                    return
                }

                val originalNetwork =
                    data?.getParcelableExtra<WifiNetwork>("originalNetworkKey")
                val newNetwork =
                    data?.getParcelableExtra<WifiNetwork>("newNetworkKey")
                // Every OK result reloads the list, whether it came from adding or editing a
                // network.
                viewModel.requestNetworks(delegate)

                // if this is a new network, show user the test network dialog
                if (originalNetwork == null && newNetwork != null) {
                    requestTestNetwork(newNetwork)
                }
            }
            else -> {}
        }
    }

    private fun requestTestNetwork(network: WifiNetwork) {
        // The callback receives the user's answer, and only a true answer navigates to the test
        // screen.
        WifiUtil.showTestNetworkRequest(this, network.name) {
            if (it) {
                ViewCoordinatorUtility.navigateToTestNetwork(this, network)
            }
        }
    }

    private fun updatePageState() {
        // A null list counts as empty, so the None state shows the empty layout before any data
        // arrives.
        var networks = viewModel.savedNetworks ?: listOf()
        // A state not yet set counts as None.
        val state = viewModel.state.value ?: SavedNetworksViewModel.State.None
        val hasError = viewModel.hasError.get() == true

        // On error every group and the add button are hidden, leaving the dialog on a blank page;
        // the background colour is left as it was.
        if (hasError) {
            instructionsGroup.visibility = View.GONE
            spinnerGroup.visibility = View.GONE
            emptyGroup.visibility = View.GONE
            contentGroup.visibility = View.GONE
            addButton.visibility = View.GONE
        } else {
            when (state) {
                SavedNetworksViewModel.State.AwaitingConnection -> {
                    rootLayout.setBackgroundColor(ContextCompat.getColor(this,
                        R.color.rts_background_secondary_color
                    ))

                    // Places the instructions spacing guideline at 65% of the layout, leaving room
                    // for the instructions above the spinner.
                    instructionsGuideline.setGuidelinePercent(0.65f)
                    searchingTextView.text = getString(R.string.golf_lbl_searching)

                    instructionsGroup.visibility = View.VISIBLE
                    spinnerGroup.visibility = View.VISIBLE
                    emptyGroup.visibility = View.GONE
                    contentGroup.visibility = View.GONE
                    addButton.visibility = View.GONE
                }

                SavedNetworksViewModel.State.RetrievingNetworks -> {
                    rootLayout.setBackgroundColor(ContextCompat.getColor(this,
                        R.color.rts_background_secondary_color
                    ))

                    // The instructions are hidden here, so the guideline drops to 0 and the
                    // spinner moves up.
                    instructionsGuideline.setGuidelinePercent(0.0f)
                    searchingTextView.text = getString(R.string.finding_networks)

                    instructionsGroup.visibility = View.GONE
                    spinnerGroup.visibility = View.VISIBLE
                    emptyGroup.visibility = View.GONE
                    contentGroup.visibility = View.GONE
                    addButton.visibility = View.GONE
                }

                else -> {
                    // none
                    if (networks.isEmpty()) {
                        rootLayout.setBackgroundColor(ContextCompat.getColor(this,
                            R.color.rts_background_secondary_color
                        ))

                        instructionsGroup.visibility = View.GONE
                        spinnerGroup.visibility = View.GONE
                        emptyGroup.visibility = View.VISIBLE
                        contentGroup.visibility = View.GONE
                        addButton.visibility = View.VISIBLE
                    }

                    // some networks
                    else {
                        rootLayout.setBackgroundColor(ContextCompat.getColor(this,
                            R.color.rts_background_primary_color
                        ))

                        instructionsGroup.visibility = View.GONE
                        spinnerGroup.visibility = View.GONE
                        emptyGroup.visibility = View.GONE
                        contentGroup.visibility = View.VISIBLE
                        // The add button hides once the list reaches the configured limit; with
                        // maxNetworks 5, four saved networks keep it visible and five hide it.
                        addButton.visibility = if (networks.size < delegate.getConfiguration(this).maxNetworks) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }
}
