/*
 * Shows a privacy consent screen and routes the user's choice to its host. The configuration is
 * read from AuthenticationHelper when the fragment attaches, so it must be in place before view
 * creation and before the background and toolbar overrides use it. Each of the three button
 * handlers first checks that the fragment and its activity are still live. Agree goes to
 * fragListener, disagree shows a quit dialog, and the policy button opens a legal document screen.
 */
package com.garmin.android.library.mobileauth.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garmin.android.lib.legal.LegalDocumentEnum
import com.garmin.android.lib.legal.LegalGatewayActivity
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.R
import com.garmin.android.library.mobileauth.model.MobileAuthConfig
import org.slf4j.Logger

/**
 * The fragment class that displays China specific privacy consent UI to the user.
 *
 */
class ChinaPrivacyConsentFrag : MobileAuthBgBlurCapableFrag() {
    private val logger: Logger by lazy { MobileAuthUtil.getMALogger("ChinaPrivacyConsentFrag") }

    //region Private class variables
    private lateinit var mobileAuthConfig: MobileAuthConfig
    //endregion

    //region Override methods
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The lateinit config is set here, ahead of onViewCreated and the useBackgroundImage and
        // shouldBlurBackgroundImage overrides, which would throw if it were still unset.
        mobileAuthConfig = AuthenticationHelper.mobileAuthConfig
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.mobileauth_china_privacy_consent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The app name and the agree button's label are filled into the message's format
        // arguments.
        view.findViewById<TextView>(R.id.privacy_policy_message).text =
            getString(R.string.mobile_auth_privacy_consent_message, getString(R.string.ssoApplicationName), getString(R.string.mobile_auth_agree))

        //Re-attach button click handlers in here
        view.findViewById<View>(R.id.agree_button)?.setOnClickListener {
            (activity as? FragmentActivity)?.run {
                // Inside run the receiver is the activity, so isDestroyed and isFinishing refer to
                // the activity while isAdded and isRemoving fall through to the fragment.
                if (isAdded && !isRemoving && !isDestroyed && !isFinishing) {
                    fragListener.onAgreeChinaPrivacyConsent()
                }
            }
        }

        view.findViewById<View>(R.id.disagree_button)?.setOnClickListener {
            (activity as? FragmentActivity)?.run {
                if (isAdded && !isRemoving && !isDestroyed && !isFinishing) {
                    // Only a title and message are given, so no OK callback is passed and the
                    // dialog does nothing further.
                    createAndShowErrorDialog(this, getString(R.string.mobile_auth_quit_app_title), getString(R.string.mobile_auth_quit_app_message))
                }
            }
        }

        view.findViewById<View>(R.id.privacy_policy_button)?.setOnClickListener {
            (activity as? FragmentActivity)?.run {
                if (isAdded && !isRemoving && !isDestroyed && !isFinishing) {
                    // valueOf throws for any name that isn't an enum constant. For example, a
                    // misspelled name is logged and GARMIN_PRIVACY_POLICY is opened instead.
                    val privacyPolicyEnum = try {
                        LegalDocumentEnum.valueOf(mobileAuthConfig.privacyPolicyEnumName)
                    } catch (e: Exception) {
                        logger.warn("LegalDocumentEnum name '${mobileAuthConfig.privacyPolicyEnumName}' not found," +
                                " defaulting to 'GARMIN_PRIVACY_POLICY'", e)
                        LegalDocumentEnum.GARMIN_PRIVACY_POLICY
                    }
                    // The last argument is the negation of the portrait flag from config.
                    LegalGatewayActivity.startForResult(
                        this,
                        201,
                        privacyPolicyEnum,
                        fragListener.isChinaEnvironment,
                        !mobileAuthConfig.isScreenOrientationPortrait
                    )
                }
            }
        }
    }
    //endregion

    //region Helper methods
    override fun constructToolbarTitle(): CharSequence {
        return getText(R.string.mobile_auth_privacy_consent_title)
    }

    override fun useBackgroundImage() = mobileAuthConfig.useBackgroundImageOnPrivacyConsentScreen

    override fun shouldBlurBackgroundImage() = mobileAuthConfig.blurBackgroundImageOnPrivacyConsentScreen

    /**
     * The host must be an AuthenticationActivity, or this cast throws.
     */
    override fun onToolbarBackPressed() {
        (activity as AuthenticationActivity).onBackPressed()
    }
    //endregion

}
