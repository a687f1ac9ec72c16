/*
 * Screen for creating or editing one Wi-Fi network. onCreate picks the working copy from saved
 * state, else the newNetworkKey extra, else the original network, else a blank WPA2 network. It
 * derives the mode from which extras are present. Edits replace newNetwork with data class copies:
 * security comes from a list picker result and the password from EnterPasswordActivity. Confirm
 * validates name and password, then either closes or saves through the view model. Back compares
 * against the original to decide whether to ask before discarding edits.
 */
package com.garmin.androiddynamicsettings.app.features.wifi.presenter

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledEditText
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.androiddynamicsettings.app.constants.ActionBarSaveType
import com.garmin.androiddynamicsettings.app.features.wifi.model.WifiNetwork
import com.garmin.realtimesettings.app.features.wifi.model.WifiSecurityType
import com.garmin.realtimesettings.app.features.wifi.model.displayName
import com.garmin.androiddynamicsettings.app.features.wifi.viewmodel.AddEditNetworkViewModel
import com.garmin.androiddynamicsettings.app.presentationlayer.SettingsBaseActivity
import app.transforms.WifiDelegate2
import app.di.ZalbeNorInitializer
import app.dsl.helpers.SettingsLogger
import app.dsl.helpers.WifiPasswordValidator
import app.ids.IdGenerator
import presentation.WifiViewDelegate
import res.R

class AddEditNetworkActivity : SettingsBaseActivity() {
    private val logger = SettingsLogger("AddEditNetworkActivity")

    /**
     * New ids are taken per instance; onActivityResult matches results only against these two
     * values.
     */
    private val selectSecurityRequestCode = IdGenerator.nextId()
    private val enterPasswordRequestCode = IdGenerator.nextId()

    private lateinit var viewModel: AddEditNetworkViewModel
    private lateinit var mode: Mode
    /**
     * Null when creating. Compared with newNetwork by data class equality, which covers all four
     * fields.
     */
    private var originalNetwork: WifiNetwork? = null
    private lateinit var newNetwork: WifiNetwork

    private lateinit var topSectionContainer: LinearLayout
    private lateinit var nameRow: View
    private lateinit var securityRow: View
    private lateinit var passwordRow: View
    private lateinit var locationRow: View
    private lateinit var testRow: StyledTextView
    private lateinit var forgetRow: StyledTextView
    private lateinit var securityValue: StyledTextView

    /**
     * Looked up on every access, and throws if appTunnel is null.
     */
    private val wifiDelegate: WifiDelegate2
        get() = ZalbeNorInitializer.appTunnel!!.getWifiDelegate()

    private val viewDelegate: WifiViewDelegate
        get() = wifiDelegate.viewDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The original is always re-read from the intent, so it survives recreation without being
        // saved.
        originalNetwork = intent.getParcelableExtra(AddEditNetworkActivity.Companion.NETWORK)

        // Saved state wins over the intent, so in-progress edits survive recreation.
        val extraNetwork: WifiNetwork? = savedInstanceState?.getParcelable<WifiNetwork>(newNetworkKey)
                ?: intent.getParcelableExtra(newNetworkKey)
        newNetwork = extraNetwork ?: (originalNetwork
                ?: WifiNetwork("", WifiSecurityType.Wpa2, null))

        setContentView(R.layout.activity_add_edit_network)

        viewModel = ViewModelProvider(this).get(AddEditNetworkViewModel::class.java)

        topSectionContainer = findViewById(R.id.top_section_container)

        nameRow = findViewById(R.id.name_row)
        val customNameEdit = findViewById<StyledEditText>(R.id.name_value)

        securityRow = findViewById(R.id.security_row)
        securityValue = findViewById(R.id.security_value)

        passwordRow = findViewById(R.id.password_row)

        locationRow = findViewById(R.id.location_row)

        testRow = findViewById(R.id.test_row)
        forgetRow = findViewById(R.id.forget_row)

        // An original network means EditExisting, with its name as the title. Otherwise a
        // newNetworkKey extra means CreateFromScanned, titled with the scanned name. With neither,
        // the mode is CreateManual. The mode depends on intent extras only, not on saved state.
        val header = if (originalNetwork == null) {
            if (!intent.hasExtra(newNetworkKey)) {
                mode = Mode.CreateManual
                viewDelegate.addNetworkTitle
            } else {
                mode = Mode.CreateFromScanned
                newNetwork.name
            }
        } else {
            mode = Mode.EditExisting
            originalNetwork!!.name
        }

        setActionBar(header, actionBarSaveType = ActionBarSaveType.CancelConfirm)

        val delegate = viewDelegate
        val nameTitle = findViewById<StyledTextView>(R.id.name_title)
        delegate.bindNameRow(nameTitle, customNameEdit, newNetwork)
        updateSecurityViews()
    }

    private fun saveNetwork() {
        viewModel.saveNetwork(wifiDelegate, originalNetwork, newNetwork)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(newNetworkKey, newNetwork)
        super.onSaveInstanceState(outState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == SettingsBaseActivity.SETTINGS_WIDGET_VIEW_ID) {
            addNetworkButtonPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // newNetwork is never null, so when creating this is always false and the
        // leave-without-saving dialog is shown.
        if (originalNetwork == newNetwork) {
            super.onBackPressed()
        } else {
            UserDialogsHelper.showLeaveWithoutSaving(this) { confirmed ->
                if (confirmed) {
                    finishAfterConfirm()
                }
            }
        }
    }

    private fun finishAfterConfirm() {
        // Calls the base back handling directly so the change check above does not prompt again.
        super.onBackPressed()
    }

    fun showNetworkPasswordNotSetError() {
        viewDelegate.presentInformationalPopupWithMessageBody(
                getString(R.string.wifi_password))
    }

    fun showNetworkNameNotSetError() {
        viewDelegate.presentInformationalPopupWithMessageBody(
                getString(R.string.wifi_network_name_not_set))
    }

    fun showInvalidPasswordLengthError() {
        viewDelegate.presentInformationalPopupWithMessageBody(
                getString(R.string.wifi_invalid_password_length))
    }

    /**
     * Checks run in order: blank name, then, only for security that requires a password, a missing
     * password, then any nonzero validator code. Each shows one popup and stops.
     */
    fun addNetworkButtonPressed() {
        if (newNetwork.name.isBlank()) {
            showNetworkNameNotSetError()
            return
        }

        if (newNetwork.security.requiresPassword) {
            val password = newNetwork.password
            if (password.isNullOrBlank()) {
                showNetworkPasswordNotSetError()
                return
            } else if (WifiPasswordValidator.validatePassword(password, newNetwork.security) != 0) {
                showInvalidPasswordLengthError()
                return
            }
        }

        // An unchanged existing network closes without saving. The comparison happens before
        // passwordIsHex is recomputed, so that flag cannot cause a false change.
        if (mode == Mode.EditExisting && newNetwork == originalNetwork) {
            finish()
        } else {
            // The hex flag is set from isValidPassword for the current security. A null password
            // gives false.
            newNetwork = newNetwork.copy(passwordIsHex =
            newNetwork.password?.let {
                WifiPasswordValidator.isValidPassword(it, newNetwork.security)
            } ?: false)

            saveNetwork()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            selectSecurityRequestCode -> {
                data ?: return
                // The index is a position in WifiSecurityType.values(), defaulting to 0 when the
                // extra is missing. An index outside that array throws.
                val selectedIndex = data.getIntExtra("SelectableListActivity_selectedIndexKey", 0)
                val newSecurity = WifiSecurityType.values()[selectedIndex]

                newNetwork = newNetwork.copy(security = newSecurity)

                updateSecurityViews()

            }

            enterPasswordRequestCode -> {
                // The result code is not checked. Missing data keeps the current password.
                data ?: return
                val newPassword = data.getStringExtra(EnterPasswordActivity.Companion.passwordKey)

                // getStringExtra returns null when the extra is absent, which clears the stored
                // password.
                newNetwork = newNetwork.copy(password = newPassword)
            }
        }
    }

    private fun updateSecurityViews() {
        securityValue.text = newNetwork.security.displayName(this)

        // Hiding the row does not clear newNetwork.password, so a password entered earlier is
        // kept.
        passwordRow.visibility = if (newNetwork.security.requiresPassword) View.VISIBLE else View.GONE
    }

    /**
     * CreateFromScanned and CreateManual differ only in the title here. Only EditExisting changes
     * confirm behavior.
     */
    enum class Mode {
        CreateManual,
        CreateFromScanned,
        EditExisting
    }

    companion object {
        /**
         * Callers pass the network to edit under NETWORK, and a prefilled network under
         * newNetworkKey.
         */
        const val NETWORK = "originalNetworkKey"
        const val newNetworkKey = "newNetworkKey"
    }
}
