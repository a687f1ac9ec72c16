/*
 * Configures the shared web fragment for account creation: a region-aware toolbar title, an SSO
 * embed URL that opens the create-account form, and background image settings read from config.
 */
package com.garmin.android.library.mobileauth.ui

import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.R

internal class CreateAcctWebFrag : MobileAuthAbstractWebFrag(){

    override fun constructToolbarTitle(): String {
        return MobileAuthUtil.getRegionAwareText(resources, getString(R.string.account_create_account_button), environment)
    }

    override fun constructURL(): String {
        // Fixed widget flags are combined with config and fragment values; consentIDsQueryString
        // is appended right after cssUrl with no separator added here, so any non-empty value must
        // begin with its own ampersand.
        return ssoHost + "/sso/embed" +
                "?clientId=" + clientIDLoggingOnly +
                "&locale=" + locale+"&"+
                "gauthHost=" + ssoHost+ "/sso"+"&"+
                "reauth=true"+"&"+
                "mobile=true"+"&"+
                "id=gauth-widget"+"&"+
                "embedWidget=true"+"&"+
                "openCreateAccount=true"+"&"+
                "globalOptInShown=" + config.shouldShowCreateAccountOptIn +"&"+
                "connectLegalTerms=true"+"&"+
                "locationPromptShown=true"+"&"+
                "showConnectLegalAge=" + config.shouldShowCreateAccountMinimumAge +"&"+
                "showPassword=" + showPassword +"&"+
                "mfaRequired=" + mfaRequiredForSignIn +"&"+
                "cssUrl=" + cssUrl+
                consentIDsQueryString
    }

    /**
     * Returns false so the back press is not consumed by this fragment.
     */
    override fun onBackPressedHandled() = false
    
    override fun useBackgroundImage() = config.useBackgroundImageOnCreateAccountScreen
    
    override fun shouldBlurBackgroundImage() = config.blurBackgroundImageOnCreateAccountScreen

    /**
     * Requires the host activity to be an AuthenticationActivity; the cast throws for any other
     * host.
     */
    override fun onToolbarBackPressed() {
        (activity as AuthenticationActivity).onBackPressed()
    }
}
