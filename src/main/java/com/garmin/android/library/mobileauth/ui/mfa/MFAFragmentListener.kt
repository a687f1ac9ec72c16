/*
 * Narrows the shared auth fragment listener for the MFA flow by giving default bodies to its
 * sign-in, account-switching, social-login and terms-of-use callbacks. An implementer then only
 * has to supply the members still left abstract in MobileAuthFragmentListener.
 */
package com.garmin.android.library.mobileauth.ui.mfa

import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.ui.MobileAuthFragmentListener
import com.garmin.android.library.mobileauth.ui.TermsOfUseFrag
import com.garmin.android.library.mobileauth.ui.social.SocialLoginAppItem

/**
 * Interface for listening for actions run in [MFAFlowActivity]
 */
internal interface MFAFragmentListener : MobileAuthFragmentListener {

    /**
     * No account is exposed during MFA, so this getter returns null unless an implementer
     * overrides it.
     */
    override val garminAccount: GarminAccount?
        get() = null

    override fun onClickContinue() {
        // no-op
    }

    override fun onClickLoadCountrySelector() {
        // no-op
    }

    override fun onClickLoadCreateAccount() {
        // no-op
    }

    override fun onClickLoadSignIn() {
        // no-op
    }

    override fun onClickLoadWelcome() {
        // no-op
    }

    override fun onClickSkipSignIn() {
        // no-op
    }

    /**
     * Fixed default of a non-China environment, which an implementer may override.
     */
    override val isChinaEnvironment: Boolean get() = false

    override fun onClickSocialLoginApp(app: SocialLoginAppItem) {
        // no-op
    }

    override fun onClickSwitchAccounts() {
        // no-op
    }

    /**
     * Fixed default of a non-debug build, which an implementer may override.
     */
    override val isAppDebugBuild get() = false

    override fun onTermsOfUseApproval(flow: TermsOfUseFrag.Companion.Flow) {
        // no-op
    }

    override fun onTermsOfUseBackPressed(flow: TermsOfUseFrag.Companion.Flow) {
        // no-op
    }
}
