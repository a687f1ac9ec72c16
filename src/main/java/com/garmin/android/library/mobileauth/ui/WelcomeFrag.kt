/*
 * Shows the welcome screen's entry points (create account, sign in, country selector, environment
 * label, up to two social login icons and an optional skip link) and forwards every click to the
 * fragment listener. onAttach loads the config and preferred environment, and onViewCreated binds
 * the views and listeners from them. Each onResume launches an IO coroutine that refreshes the
 * environment and then posts label, country text and button-enabled updates back to the UI thread.
 * onPause cancels that coroutine. The environment field is written both on attach and from the IO
 * coroutine.
 */
package com.garmin.android.library.mobileauth.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.R
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.MobileAuthConfig
import com.garmin.android.library.mobileauth.ui.social.SocialLoginAppItem
import com.garmin.android.library.mobileauth.util.safelyRunOnUiThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The welcome screen with the sign in, create account and social login options.
 */
class WelcomeFrag : MobileAuthCyclicBgCapableFrag() {

    /**
     * Assigned in onAttach and read in onViewCreated, which the fragment lifecycle runs later.
     */
    private lateinit var mobileAuthConfig: MobileAuthConfig

    private lateinit var createAccountBtn: Button
    private lateinit var signInBtn: Button
    private lateinit var environmentTextView: TextView
    /**
     * Its visibility, set once in onViewCreated from the config, decides whether onResume
     * refreshes its text.
     */
    internal lateinit var countrySelector: TextView

    /**
     * Holds the most recently shown switch dialog so the dialog callbacks can dismiss it; each
     * label click replaces it.
     */
    private var switchEnvironmentDialog: Dialog? = null

    /**
     * The refresh launched by onResume, kept so onPause can cancel it.
     */
    private var resumeJob: Job? = null

    // preferred user environment, refreshed on attach and on resume
    private lateinit var environment: GarminEnvironment

    /**
     * Fills one social login slot with the item's icon as background and its app id as tag, routes
     * clicks to the listener with that item, then makes the slot visible.
     */
    private fun setSocialLoginIcon(imageView: ImageView, appItem: SocialLoginAppItem) {
        imageView.background = ContextCompat.getDrawable(requireContext(), appItem.icon)
        imageView.tag = appItem.appId
        imageView.setOnClickListener {
            fragListener.onClickSocialLoginApp(appItem)
        }
        imageView.visibility = View.VISIBLE
    }

    /**
     * Touches lateinit views, so it must only run after onViewCreated has bound them.
     */
    fun enableDisableButtons(enable: Boolean) {
        createAccountBtn.isEnabled = enable
        signInBtn.isEnabled = enable
        countrySelector.isEnabled = enable
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mobileAuthConfig = AuthenticationHelper.mobileAuthConfig
        // update the environment every time the fragment is attached
        environment = AuthenticationHelper.getPreferredUserEnvironment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mobileauth_welcome, container, false)
    }

    /**
     * Updates the environment, the country selector text, the environment label and the
     * enabled state of the buttons.
     */
    override fun onResume() {
        super.onResume()
        // update the environment and country text
        val appContext = requireContext().applicationContext
        // Resources and the string are captured on the main thread while the fragment is attached,
        // so the background coroutine does not need the fragment's context.
        val res = resources
        val advancedSettingsText = getString(R.string.ssoAdvancedSettingsButtonText)
        resumeJob = CoroutineScope(Dispatchers.IO).launch {
            environment = AuthenticationHelper.getPreferredUserEnvironment()
            // Only refreshes the country text when the selector is shown, which is when the config
            // allows changing the auth domain.
            if (countrySelector.visibility == View.VISIBLE) {
                val text = MobileAuthUtil.getRegionAwareText(
                    res,
                    advancedSettingsText,
                    environment
                )
                safelyRunOnUiThread {
                    countrySelector.text = text
                }
            }
            // In a debug build the label always shows the environment name. Otherwise it is hidden
            // for PROD and CHINA and shown for any other environment.
            if (!fragListener.isAppDebugBuild) {
                // always hide environment in prod or china
                if (environment == GarminEnvironment.PROD || environment == GarminEnvironment.CHINA) {
                    safelyRunOnUiThread {
                        environmentTextView.visibility = View.GONE
                    }
                } else {
                    safelyRunOnUiThread {
                        environmentTextView.text = environment.name
                        environmentTextView.visibility = View.VISIBLE
                    }
                }
            } else {
                safelyRunOnUiThread {
                    environmentTextView.text = environment.name
                    environmentTextView.visibility = View.VISIBLE
                }
            }

            // Checked last; with no network the create account, sign in and country selector
            // controls are disabled, and they are enabled again on a later resume with network.
            val isNetwork = MobileAuthUtil.isNetworkAvailable(appContext)
            safelyRunOnUiThread {
                enableDisableButtons(isNetwork)
            }
        }
    }

    override fun onPause() {
        // Stops pending UI updates from the refresh once the fragment is no longer in the
        // foreground.
        resumeJob?.cancel()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val welcomeTextView = view.findViewById<TextView>(R.id.welcome_text)
        welcomeTextView.let {
            // A null or blank welcome string in the layout hides the view entirely.
            val showWelcomeText = welcomeTextView.text?.isNotBlank() == true
            welcomeTextView.visibility = if (showWelcomeText) View.VISIBLE else View.GONE
        }
        createAccountBtn = view.findViewById<Button>(R.id.create_account_button).apply {
            setOnClickListener {
                fragListener.onClickLoadCreateAccount()
            }
        }
        signInBtn = view.findViewById<Button>(R.id.sign_in_button).apply {
            setOnClickListener {
                fragListener.onClickLoadSignIn()
            }
        }
        // Left blank until the onResume refresh writes the environment name. Tapping it opens the
        // environment switch dialog.
        environmentTextView = view.findViewById<TextView>(R.id.server_environment).apply {
            // start with blank text
            text = ""
            setOnClickListener {
                val dialog = MobileAuthSwitchEnvironmentDialog.create(
                    requireContext(),
                    object : MobileAuthSwitchEnvironmentDialog.Companion.DialogCallback {
                        override fun onNewEnvironmentSelected(environment: GarminEnvironment) {
                            activity?.let {
                                // Skips the work when the fragment is detached or being removed,
                                // or when the activity is finishing or destroyed; in that case
                                // this code does not dismiss the dialog.
                                if (isAdded && !isRemoving && !it.isDestroyed && !it.isFinishing) {
                                    // The finally block dismisses the dialog even when saving the
                                    // preference throws; the exception still propagates.
                                    try {
                                        AuthenticationHelper.setPreferredUserEnvironment(environment)
                                        // Here environment is the callback parameter, so only the
                                        // label changes. The fragment's environment field keeps
                                        // its old value until the next attach or resume.
                                        environmentTextView.text = environment.name
                                    } finally {
                                        switchEnvironmentDialog?.dismiss()
                                    }
                                }
                            }
                        }

                        override fun onUserCancelled() {
                            activity?.let {
                                if (isAdded && !isRemoving && !it.isDestroyed && !it.isFinishing) {
                                    switchEnvironmentDialog?.dismiss()
                                }
                            }
                        }
                    }
                )
                dialog.show()
                switchEnvironmentDialog = dialog
            }
        }
        countrySelector = view.findViewById<TextView>(R.id.country_selector).apply {
            // Text is cleared here and filled by the onResume refresh.
            if (mobileAuthConfig.allowUserToChangeAuthDomain) {
                // Clear any set text
                text = ""
                visibility = View.VISIBLE
                setOnClickListener {
                    fragListener.onClickLoadCountrySelector()
                }
            } else {
                visibility = View.GONE
            }
        }

        // Initialize Social Login Buttons
        AuthenticationHelper.socialLoginAdapter?.getAppList(environment)?.forEachIndexed { i, appItem ->
            when (i) {
                // Only the first two apps get an icon, in slots 0 and 1. Any further items are
                // ignored. With no adapter or no list, no slot is set.
                0 -> {
                    setSocialLoginIcon(
                        view.findViewById(R.id.social_login_icon_slot0),
                        appItem
                    )
                }
                1 -> {
                    setSocialLoginIcon(
                        view.findViewById(R.id.social_login_icon_slot1),
                        appItem
                    )
                }
                else -> {
                    // nothing
                }
            }
        }

        // A blank skip string becomes null, so the skip link is neither filled nor made visible
        // here. Otherwise it is trimmed and wired to the listener.
        val skipLoginText: String? = getString(R.string.ssoSkipSignInText).ifBlank { null }
        skipLoginText?.let {
            val skipText = view.findViewById<TextView>(R.id.skip_text)
            skipText.text = skipLoginText.trim()
            skipText.setOnClickListener {
                fragListener.onClickSkipSignIn()
            }
            skipText.visibility = View.VISIBLE
        }
    }
}
