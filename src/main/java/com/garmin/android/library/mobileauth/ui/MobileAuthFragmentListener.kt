package com.garmin.android.library.mobileauth.ui

import android.webkit.WebView
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.ui.social.SocialLoginAppItem

/**
 * Declare actions to be implemented by an Activity in order for MobileAuth library
 * Fragments to successfully perform.
 */
interface MobileAuthFragmentListener {
    /**
     * Returns the instance of the current [GarminAccount].
     */
    val garminAccount: GarminAccount?

    /**
     * Returns the currently-selected background image (index).
     */
    val currentCyclicBgImgIdx: Int

    /**
     * Return TRUE if the application's build variant is considered to be a debug build, FALSE if
     * otherwise.
     */
    val isAppDebugBuild: Boolean

    /**
     * Return TRUE if the application's user is preferring a China Garmin Auth environment.
     */
    val isChinaEnvironment: Boolean

    /**
     * When the currently-visible image in a Cyclic Background image list changes, this is
     * triggered to notify that the image has changed.
     *
     * @param newIndex The new index of the background image
     */
    fun onCyclicBgImgChanged(newIndex: Int)

    /**
     * Invoke to start loading the Country Selector (CountrySelectorFrag) fragment.
     */
    fun onClickLoadCountrySelector()

    /**
     * Invoked when the "Continue" button is clicked.
     */
    fun onClickContinue()

    /**
     * Perform any custom logic when the back button was pressed on a ToU fragment.
     */
    fun onTermsOfUseBackPressed(flow: TermsOfUseFrag.Companion.Flow)

    /**
     * Upon the successful click of TermsOfUseFrag.btnContinue, fire this event to notify of the
     * active TOU flow that the owner activity can use.
     *
     * @param flow The flow corresponding to which mode of sign in procedure.
     */
    fun onTermsOfUseApproval(flow: TermsOfUseFrag.Companion.Flow)

    /**
     * Invoke to start loading the WelcomeToMobileAuth (WelcomeToMobileAuthFrag) fragment.
     */
    fun onClickLoadWelcome()

    /**
     * Invoke to start loading the CreateAccount (CreateAccountFrag) fragment.
     */
    fun onClickLoadCreateAccount()

    /**
     * Invoke to start loading the SignIn (SignInFrag) fragment.
     */
    fun onClickLoadSignIn()

    /**
     * Invoke to skip sign in.
     */
    fun onClickSkipSignIn()

    /**
     * Invoke when the user chooses to switch accounts.
     */
    fun onClickSwitchAccounts()

    /**
     * Invoke when a Social Login button has been pressed.
     */
    fun onClickSocialLoginApp(socialLoginAppItem: SocialLoginAppItem)

    /**
     * Load a web resource with the provided [url] into the [webView].
     */
    fun onLoadWebViewResource(webView: WebView, url: String, title: String)

    /**
     * Agree to China Privacy Consent.
     */
    fun onAgreeChinaPrivacyConsent()

    /**
     * Handle any [android.webkit.WebViewClient.onPageStarted] events that need to be executed.
     */
    fun onWebViewPageStartedLoading(webView: WebView, url: String, title: String)

    /**
     * Handle any [android.webkit.WebViewClient.onPageFinished] events that need to be executed.
     */
    fun onWebViewPageFinishedLoading(webView: WebView, url: String, title: String)
}
