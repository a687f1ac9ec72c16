/*
 * Shows an account-creation error screen whose text and buttons depend on an ErrorMode. create
 * stores the mode's name, plus the login state converted to ParcelRetryLoginInfo when one is
 * given, in the fragment arguments. onCreate restores both, throwing when the mode is missing, and
 * onViewCreated fills the title, subtitle and two buttons for the mode. Each button handler casts
 * the host activity to AccountValidatorActivity and does nothing when the host is some other type.
 */
package ui.account.creation.error

import android.os.Bundle
import android.view.View
import base.BaseFragment
import com.garmin.account.creation.LoginFlowController
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.AccountCreationErrorFragmentBinding
import ui.account.creation.AccountValidatorActivity
import ui.account.creation.ErrorMode
import ui.account.creation.ParcelRetryLoginInfo
import ui.account.creation.toLoginFlowState
import ui.account.creation.toRetryLoginInfo
import ui.setVisibleOrElse
import ui.viewBindingDelegate

class ErrorFragment : BaseFragment(R.layout.account_creation_error_fragment) {
    companion object {

        /**
         * A null loginFlowState leaves the retry key out of the Bundle entirely, so onCreate later
         * restores null for it.
         */
        fun create(
            errorMode: ErrorMode,
            loginFlowState: LoginFlowController.LoginFlowState? = null,
        ): ErrorFragment {
            return ErrorFragment().apply {
                arguments = Bundle().apply {
                    // Stored by name so ErrorMode.valueOf in onCreate can rebuild the constant.
                    putString("ERROR_MODE_EXTRA", errorMode.name)
                    loginFlowState?.also {
                        putParcelable("RETRY_LOGIN_INFO_EXTRA", it.toRetryLoginInfo())
                    }
                }
            }
        }

    }

    private val views by viewBindingDelegate(AccountCreationErrorFragmentBinding::bind)

    /**
     * Null only until onCreate runs, since onCreate throws instead of leaving it unset.
     */
    private var verificationError: ErrorMode? = null
    private var loginFlowState: LoginFlowController.LoginFlowState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // valueOf throws IllegalArgumentException for a name matching no constant; a missing
        // argument reaches the explicit throw below.
        verificationError = arguments?.getString("ERROR_MODE_EXTRA")?.let {
            ErrorMode.valueOf(it)
        } ?: throw IllegalArgumentException("Missing arg: verificationError")
        // Null when create received no login state.
        loginFlowState = arguments?.getParcelable<ParcelRetryLoginInfo>("RETRY_LOGIN_INFO_EXTRA")
            ?.toLoginFlowState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each handled mode sets the secondary button's visibility explicitly, shown for the first
        // two and hidden for UNKNOWN; any other mode falls to else and keeps the layout as
        // inflated.
        when (verificationError) {
            ErrorMode.NO_REGISTERED_DEVICES -> {
                views.title.setText(R.string.title_no_supported_devices)
                views.subtitle.setText(R.string.subtitle_no_supported_devices)
                views.primaryButton.apply {
                    setText(R.string.button_title_garmin_connect)
                    // The method reference matches View.OnClickListener's single View parameter.
                    setOnClickListener(::onNoDevicesConnectClick)
                }
                views.secondaryButton.apply {
                    setVisibleOrElse(true)
                    setText(R.string.button_title_cancel)
                    setOnClickListener(::onNoDevicesCancelClick)
                }
            }
            ErrorMode.ACCOUNT_MISMATCH -> {
                views.title.setText(R.string.alert_title_account_mismatch)
                views.subtitle.setText(R.string.alert_message_account_mismatch)
                views.primaryButton.apply {
                    setText(R.string.button_title_retry)
                    setOnClickListener(::onMismatchRetryClick)
                }
                views.secondaryButton.apply {
                    setVisibleOrElse(true)
                    setText(R.string.button_title_sign_out)
                    setOnClickListener(::onSignOutClick)
                }
            }
            ErrorMode.UNKNOWN -> {
                views.title.setText(R.string.title_something_went_wrong)
                views.subtitle.setText(R.string.subtitle_something_went_wrong)
                views.primaryButton.apply {
                    setText(R.string.button_title_retry)
                    setOnClickListener(::onUnknownRetryClick)
                }
                views.secondaryButton.apply {
                    setVisibleOrElse(false)
                }
            }
            else -> {}
        }
    }

    /**
     * The connect button goes through restartLogin, which asks the host to call openGcmApp.
     */
    private fun onNoDevicesConnectClick(view: View) {
        restartLogin()
    }

    /**
     * Cancel, mismatch retry and unknown retry all lead to resetJobAndFinish on the host.
     */
    private fun onNoDevicesCancelClick(view: View) {
        (activity as? AccountValidatorActivity)?.resetJobAndFinish()
    }

    private fun onMismatchRetryClick(view: View) {
        (activity as? AccountValidatorActivity)?.resetJobAndFinish()
    }

    /**
     * Calls validateAccount on the host, the only handler here that does so.
     */
    private fun onSignOutClick(view: View) {
        (activity as? AccountValidatorActivity)?.validateAccount()
    }

    private fun onUnknownRetryClick(view: View) {
        (activity as? AccountValidatorActivity)?.resetJobAndFinish()
    }

    private fun restartLogin() {
        (activity as? AccountValidatorActivity)?.openGcmApp()
    }
}
