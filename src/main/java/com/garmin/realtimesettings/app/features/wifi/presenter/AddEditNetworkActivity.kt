package com.garmin.realtimesettings.app.features.wifi.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.realtimesettings.app.baseviews.viewcoordinator.ViewCoordinatorUtility
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledEditText
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.realtimesettings.app.constants.ActivityResultSet
import com.garmin.realtimesettings.app.features.wifi.WifiSettingsConfiguration
import com.garmin.realtimesettings.app.features.wifi.WifiUtil
import com.garmin.realtimesettings.app.features.wifi.model.WifiNetwork
import com.garmin.realtimesettings.app.features.wifi.model.WifiSecurityType
import com.garmin.realtimesettings.app.features.wifi.model.displayName
import com.garmin.realtimesettings.app.features.wifi.viewmodel.AddEditNetworkViewModel
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.presentationlayer.SettingsBaseActivity
import com.garmin.welnonix.app.transforms.base.WifiDelegate
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.util.PasswordValidator

/**
 * Either adds a manually entered or scanned Wifi network, or edits an existing known Wifi network in the device.
 */
class AddEditNetworkActivity : SettingsBaseActivity() {
    companion object {
        const val originalNetworkKey = "originalNetworkKey"
        const val newNetworkKey = "newNetworkKey"

        /**
         * Get the intent to launch this activity to connect to a new manually entered Wifi network.
         *
         * @param context The application context used to construct the intent.
         * @return The intent to launch into this activity.
         */
        fun getCreateManualNetworkIntent(context: Context) = Intent(context, AddEditNetworkActivity::class.java)

        /**
         * Get the intent to launch this activity to connect to a new Wifi network.
         *
         * @param context The application context used to construct the intent.
         * @param network The network to create.
         * @return The intent to launch into this activity.
         */
        fun getCreateFromScannedNetworkIntent(context: Context, network: WifiNetwork): Intent {
            // The key used here decides the mode in onCreate. A new-network extra with no original
            // network means CreateFromScanned.
            return Intent(context, AddEditNetworkActivity::class.java).apply {
                putExtra(newNetworkKey, network)
            }
        }

        /**
         * Get the intent to launch this activity to edit a saved Wifi network.
         *
         * @param context The application context used to construct the intent.
         * @param network The network to edit.
         * @return The intent to launch into this activity.
         */
        fun getEditSavedNetworkIntent(context: Context, network: WifiNetwork): Intent {
            // An original-network extra always means EditExisting, and onCreate also copies it
            // into newNetwork.
            return Intent(context, AddEditNetworkActivity::class.java).apply {
                putExtra(originalNetworkKey, network)
            }
        }
    }

    /** The mode this activity is running in, used to drive some UI visibility. */
    private var mode: Mode? = null

    /**
     * The network status before any changes. If this is a request to add a new network, then this network will be null.
     */
    private var originalNetwork: WifiNetwork? = null

    /** The modified network status. When the user chooses to save, this network will be saved to the device. */
    lateinit var newNetwork: WifiNetwork

    /** The ViewModel that saves the network and exposes the save state. */
    lateinit var viewModel: AddEditNetworkViewModel

    /** True while the last requested operation was forgetting the network. */
    private var pendingDelete = false

    /** The container for the top section rows. */
    private lateinit var topSectionContainer: LinearLayout

    /** Container showing the name of the network. */
    private lateinit var nameRow: View

    /** Container showing the security mode for the network. Opens the security selection page. */
    private lateinit var securityRow: View

    /** The security mode for the network. */
    private lateinit var securityValue: StyledTextView

    /** Section containing the password row. Only visible when the network security mode requires a password. */
    private lateinit var passwordRow: View

    /** Section containing the location row. Only visible when the configuration asks to display it. */
    private lateinit var locationRow: View

    /** Test row shown only while editing an existing network. Asks to test the connection to the network. */
    private lateinit var testRow: StyledTextView

    /** Forget row shown only while editing an existing network. Asks to forget the network. */
    private lateinit var forgetRow: StyledTextView

    /** Request code used to resolve the result of the security selection page. */
    private val securitySelectionCode = ActivityResultSet.nextRequestCode

    /** Request code used to resolve the result of the password entry page. */
    private val enterPasswordCode = ActivityResultSet.nextRequestCode

    /** Used for logging. */
    private val logger = LogUtil(AddEditNetworkActivity::class.java.simpleName)

    /** Easy access to the delegate, so we can get the configuration instances. */
    internal val delegate: WifiDelegate get() = WelnoNixInitializer.appTunnel.getWifiDelegate()

    /** Easy access to configs. */
    private val configuration: WifiSettingsConfiguration get() = delegate.getConfiguration(this)

    /** The mode this activity is running in, used to drive some UI visibility. */
    enum class Mode {
        /** A manually entered network. */
        CreateManual,

        /** A network found by a scan. */
        CreateFromScanned,

        /** An existing saved network being edited. */
        EditExisting
    }

    /** Handles the add network button press from the toolbar menu item. */
    private fun addNetworkButtonPressed() {
        // Confirm name is not blank.
        if (newNetwork.name.isBlank()) {
            // isBlank also rejects names made only of whitespace.
            showNetworkNameNotSetError()
            return
        }

        // Checks run in order: blank name, then missing password, then a password the validator
        // rejects. Only the first failure is shown.
        if (newNetwork.security.requiresPassword) {
            val password = newNetwork.password

            if (password.isNullOrBlank()) {
                showNetworkPasswordNotSetError()
                return
            }

            // Any non-zero result from the validator counts as a failure.
            if (PasswordValidator.validate(password, newNetwork.security) != 0) {
                showInvalidPasswordLengthError()

                return
            }
        }

        if (mode == Mode.EditExisting) {
            // An unchanged edit finishes without saving and without setting a result.
            if (newNetwork == originalNetwork) {
                finish()
                return
            }
        }

        // Computed only after validation passes, so it matches the final password and security. A
        // null password gives false.
        val hasHexadecimalPasswordLength = newNetwork.password?.let {
            PasswordValidator.hasHexadecimalPasswordLength(it, newNetwork.security)
        } ?: false

        newNetwork = newNetwork.copy(passwordIsHex = hasHexadecimalPasswordLength)

        saveNetwork()
    }

    /** Sets the row visibility for the current mode and configuration. */
    private fun initializeRowVisibility() {
        when (mode) {
            Mode.CreateManual -> {
                nameRow.visibility = View.VISIBLE
                securityRow.visibility = View.VISIBLE
                testRow.visibility = View.GONE
                forgetRow.visibility = View.GONE
            }

            Mode.CreateFromScanned -> {
                nameRow.visibility = View.GONE
                securityRow.visibility = View.GONE
                testRow.visibility = View.GONE
                forgetRow.visibility = View.GONE
            }

            Mode.EditExisting -> {
                nameRow.visibility = View.GONE
                securityRow.visibility = View.GONE
                testRow.visibility = View.VISIBLE
                forgetRow.visibility = View.VISIBLE
            }

            else -> {}
        }

        // Applies in every mode, independent of the mode-based rows above.
        locationRow.visibility = if (configuration.displayLocationRow) View.VISIBLE else View.GONE

        updateSecurityViews()

        // Remove the bottom margin on the top section if all of its rows are hidden.
        val remainingVisibleSiblings = topSectionContainer.children.filter { it.visibility != View.GONE }

        if (remainingVisibleSiblings.none()) {
            // Assumes the container sits in a LinearLayout, otherwise the cast throws.
            val params = topSectionContainer.layoutParams as LinearLayout.LayoutParams
            params.bottomMargin = 0

            topSectionContainer.layoutParams = params
        }
    }

    /** Saves the network; the result arrives through viewModel.state. */
    internal fun saveNetwork() {
        pendingDelete = false
        viewModel.saveNetwork(delegate, originalNetwork, newNetwork)
    }

    /** Shows a dialog asking if the user wants to forget the saved network. */
    private fun showForgetNetworkRequest(callback: (Boolean) -> Unit) {
        val title = configuration.forgetNetworkMessageTitle(this, newNetwork.name)
        val message = getString(R.string.device_will_no_longer_wifi, configuration.deviceName)
        val forgetButtonLabel = getString(R.string.lbl_forget)
        val keepButtonLabel = getString(R.string.personal_records_keep)

        val dialog = UserDialogsHelper.createCustomDialog(
            this,
            title,
            message,
            forgetButtonLabel to { _, _ -> callback(true) },
            keepButtonLabel to { _, _ -> callback(false) }
        )

        messageDisplayer.showDialog(this, dialog)
    }

    /** Shows a message indicating the password does not match the selected [WifiSecurityType]. */
    private fun showInvalidPasswordLengthError() {
        val title = configuration.invalidPasswordMessageTitle
        val message = getString(R.string.password_invalid_for_security_type)
        val positiveButtonLabel = getString(R.string.lbl_ok)

        val dialog = UserDialogsHelper.createCustomDialog(
            this,
            title,
            message,
            positiveButtonLabel to { _, _ -> },
            cancelOnBackButton = true
        )

        messageDisplayer.showDialog(this, dialog)
    }

    /** Shows an error message alerting the user that a name is required. */
    private fun showNetworkNameNotSetError() {
        val title = configuration.unableToSaveMessageTitle
        val message = getString(R.string.smart_scale_user_settings_error_empty_short_name)
        val okString = getString(R.string.lbl_ok)

        val dialog = UserDialogsHelper.createCustomDialog(this, title, message, okString to { _, _ -> }, cancelOnBackButton = true)

        messageDisplayer.showDialog(this, dialog)
    }

    /** Shows an error message alerting the user that we require a password to proceed with this security mode. */
    private fun showNetworkPasswordNotSetError() {
        val title = configuration.unableToSaveMessageTitle
        val message = getString(R.string.field_is_required, getString(R.string.wifi_password))
        val okString = getString(R.string.lbl_ok)

        val dialog = UserDialogsHelper.createCustomDialog(this, title, message, okString to { _, _ -> }, cancelOnBackButton = true)

        messageDisplayer.showDialog(this, dialog)
    }

    private fun updateSecurityViews() {
        securityValue.text = newNetwork.security.displayName(this)
        // The password row follows the current security, so it hides when an open type is chosen.
        // The stored password is kept.
        passwordRow.visibility = if (newNetwork.security.requiresPassword) View.VISIBLE else View.GONE
    }

    /** See base class for details. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            securitySelectionCode -> {
                // No data leaves the current security untouched. resultCode is not checked.
                data ?: return

                // The returned index is a position in WifiSecurityType.values(), so reordering the
                // enum changes what each index means. A missing extra picks the first constant. An
                // index outside the enum throws.
                val selected = data.getIntExtra("SelectableListActivity_selectedIndexKey", 0)
                val security = WifiSecurityType.values()[selected]

                // When the secondary page returns, update the WifiNetwork to use the selected security.
                newNetwork = newNetwork.copy(security = security)

                updateSecurityViews()
            }

            enterPasswordCode -> {
                // No data leaves the current password untouched. Otherwise whatever comes back
                // replaces the password, including null when no extra is returned.
                data ?: return
                val password = data.getStringExtra("passwordKey")

                newNetwork = newNetwork.copy(password = password)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Compares with ==, so an unchanged edit leaves at once. In the create modes
        // originalNetwork is null and newNetwork never is, so the leave-without-saving prompt is
        // always shown.
        if (originalNetwork == newNetwork) {
            super.onBackPressed()
            return
        }

        UserDialogsHelper.showLeaveWithoutSaving(this) {
            if (it) super.onBackPressed()
        }
    }

    /** Standard onCreate. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize networks, so savedInstanceState can overwrite the new network if it exists.

        originalNetwork = intent.getParcelableExtra(originalNetworkKey)

        // Order matters: saved state wins so edits survive recreation, then a scanned network,
        // then the saved network being edited, and only for manual entry a blank WPA2 network.
        // Starting an edit from originalNetwork keeps the two equal until the user changes
        // something.
        newNetwork =
                savedInstanceState?.getParcelable(newNetworkKey)
                    ?: intent.getParcelableExtra(newNetworkKey)
                            ?: originalNetwork
                            ?: WifiNetwork("", WifiSecurityType.Wpa2, null)

        setContentView(R.layout.rts_add_edit_network)

        viewModel = ViewModelProvider(this).get(AddEditNetworkViewModel::class.java)

        topSectionContainer = findViewById(R.id.top_section_container)
        nameRow = findViewById(R.id.name_row)
        val nameInput = findViewById<StyledEditText>(R.id.name_value)
        securityRow = findViewById(R.id.security_row)
        securityValue = findViewById(R.id.security_value)
        passwordRow = findViewById(R.id.password_row)
        locationRow = findViewById(R.id.location_row)
        testRow = findViewById(R.id.test_row)
        forgetRow = findViewById(R.id.forget_row)

        // Mode comes only from the intent extras, so it stays the same after recreation. An
        // original network takes priority over a new one.
        mode = when {
            originalNetwork != null -> {
                Mode.EditExisting
            }

            intent.hasExtra(newNetworkKey) -> {
                Mode.CreateFromScanned
            }

            else -> {
                Mode.CreateManual
            }
        }

        val actionBarTitle = when (mode) {
            Mode.CreateManual -> {
                configuration.addManualNetworkPageTitle
            }

            Mode.CreateFromScanned -> {
                newNetwork.name
            }

            Mode.EditExisting -> {
                originalNetwork?.name
            }

            else -> null
        }

        setActionBar(actionBarTitle.orEmpty())

        findViewById<StyledTextView>(R.id.name_title).text = configuration.networkNameTitle
        nameInput.hint = getString(R.string.enter_network_name)
        testRow.text = configuration.testConnectionButton
        forgetRow.text = configuration.forgetNetworkTitle

        // Show the current network name.
        nameInput.setText(newNetwork.name)

        nameInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Runs on every keystroke. A null editable stores an empty name.
                newNetwork = newNetwork.copy(name = editable?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        nameRow.setOnClickListener {
            nameInput.requestFocus()

            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(nameInput, InputMethodManager.SHOW_IMPLICIT)
        }

        // Returning false lets the default editor action still run after the keyboard is hidden.
        // With nothing focused the keyboard is left alone.
        nameInput.setOnEditorActionListener { _, _, _ ->
            val view = currentFocus ?: return@setOnEditorActionListener false

            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)

            nameInput.clearFocus()

            false
        }

        securityRow.setOnClickListener {
            ViewCoordinatorUtility.navigateToSelectSecurity(this, securitySelectionCode, newNetwork)
        }

        passwordRow.setOnClickListener {
            ViewCoordinatorUtility.navigateToEditPassword(this, enterPasswordCode, newNetwork)
        }

        locationRow.setOnClickListener { }

        testRow.setOnClickListener {
            WifiUtil.showTestNetworkRequest(this, newNetwork.name) { shouldTest ->
                if (shouldTest) {
                    ViewCoordinatorUtility.navigateToTestNetwork(this, newNetwork)
                }
            }
        }

        forgetRow.setOnClickListener {
            showForgetNetworkRequest { shouldDelete ->
                if (shouldDelete) {
                    pendingDelete = true
                    viewModel.saveNetwork(delegate, originalNetwork, null)
                }
            }
        }

        viewModel.state.observe(this) {
            logger.d("State: $it")
            when (it) {
                AddEditNetworkViewModel.State.Saving -> {
                    showProgressOverlay(false)
                }

                AddEditNetworkViewModel.State.SavingFailed -> {
                    hideProgressOverlay()

                    // A SavingFailed state without the error flag only hides the overlay.
                    if (viewModel.hasError.get() == true) {
                        val title = getString(R.string.dialog_title_error)
                        val message = getString(R.string.txt_something_went_wrong_try_again)
                        val tryAgainLabel = delegate.getConfiguration(this).tryAgainButton
                        val cancelLabel = getString(R.string.lbl_cancel)

                        val dialog = UserDialogsHelper.createCustomDialog(
                            this,
                            title,
                            message,
                            tryAgainLabel to { _, _ ->
                                if (pendingDelete) viewModel.saveNetwork(delegate, originalNetwork, null) else saveNetwork()
                            },
                            cancelLabel to { _, _ -> }
                        )

                        UserDialogsHelper.showDialog(dialog, this)
                    }
                }

                AddEditNetworkViewModel.State.AddSucceeded,
                AddEditNetworkViewModel.State.UpdateSucceeded -> {
                    val result = Intent()
                    // The caller gets both networks, so it can tell an add (null original) from an
                    // update.
                    result.putExtra(originalNetworkKey, originalNetwork)
                    result.putExtra(newNetworkKey, newNetwork)

                    // signal to caller activity that the input was handled via finish
                    setResult(Activity.RESULT_OK, result)
                    finish()
                }

                AddEditNetworkViewModel.State.DeleteSucceeded -> {
                    val result = Intent()
                    // No new network is attached, which marks the result as a removal.
                    result.putExtra(originalNetworkKey, originalNetwork)

                    // signal to caller activity that the input was handled via finish
                    setResult(Activity.RESULT_OK, result)
                    finish()
                }

                else -> {}
            }

            // Cleared after every state, so an error triggers at most one retry dialog. LiveData
            // hands the last state to a new observer, and without the reset the dialog would show
            // again after recreation.
            viewModel.hasError.set(false)
        }

        initializeRowVisibility()

        updateSecurityViews()

        // Open networks found by a scan have nothing to fill in unless the location row is shown,
        // so they are saved straight away.
        if (mode == Mode.CreateFromScanned) {
            if (!newNetwork.security.requiresPassword && !configuration.displayLocationRow) {
                saveNetwork()
            }
        }
    }

    /** See base class for details. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            confirmMenuId -> {
                addNetworkButtonPressed()

                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Only newNetwork is stored. originalNetwork and the mode are rebuilt from the intent.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(newNetworkKey, newNetwork)
        super.onSaveInstanceState(outState)
    }
}
