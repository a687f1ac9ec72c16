/*
 * Shows the MFA step of SSO login in a web view. createInstance stores the login token, service
 * and permanent-MFA flag as fragment arguments, and constructURL reads them back to build the
 * sign-in URL on the configured SSO host. Back presses first walk the web view history, and only
 * then fall through to the host activity.
 */
package com.garmin.android.library.mobileauth.ui.mfa

import android.os.Bundle
import android.view.View
import com.garmin.android.library.mobileauth.ui.AbstractBaseActivity
import com.garmin.android.library.mobileauth.ui.MobileAuthAbstractWebFrag
import java.net.URLEncoder

/**
 * Implementation of MobileAuthAbstractWebFrag specifically for running the MFA flow in a webview
 */
internal class MFAWebFrag : MobileAuthAbstractWebFrag() {

    /**
     * Empty title, so the toolbar shows no text for this step.
     */
    override fun constructToolbarTitle(): String = ""

    /**
     * Return String with format: hostname + "/sso/login?logintoken={loginToken}&performMFACheck=true&permanentMFA={permanentMFA}&mobile=true&locale={locale}&clientId={clientId}&service={service}&cssUrl={css link}{consent IDs query string}
     */
    override fun constructURL(): String =
        "${this.ssoHost}/sso/login?logintoken=${this.requireArguments().getString(LOGIN_TOKEN_ARG)}&performMFACheck=true&permanentMFA=${this.requireArguments().getBoolean(PERMANENT_MFA_ARG)}&mobile=true&locale=$locale&clientId=$clientIDLoggingOnly&service=${URLEncoder.encode(this.requireArguments().getString(SERVICE_ARG), "UTF-8")}&cssUrl=${
            URLEncoder.encode(this.cssUrl, "UTF-8")}${consentIDsQueryString}"

    /**
     * Returns true when the press was used to go back one page in the web view. False, for example
     * on the first page of the flow, lets the caller handle the back press itself.
     */
    override fun onBackPressedHandled(): Boolean {
        return when {
            webView.canGoBack() -> {
                webView.goBack()
                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * Assumes the host is MFAFlowActivity; any other host throws ClassCastException.
     */
    override fun onToolbarBackPressed() {
        (activity as MFAFlowActivity).onBackPressed()
    }

    /**
     * Shows the host's progress spinner before the base setup runs. The host must be an
     * AbstractBaseActivity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as AbstractBaseActivity).showProgressSpinner()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Background blur and image use follow the sign-in screen flags in config.
     */
    override fun shouldBlurBackgroundImage(): Boolean {
        return config.blurBackgroundImageOnSignInScreen
    }

    override fun useBackgroundImage(): Boolean {
        return config.useBackgroundImageOnSignInScreen
    }

    companion object {
        /**
         * Argument keys written by createInstance and read by constructURL, so both must use the
         * same names.
         */
        private const val PERMANENT_MFA_ARG = "permanentMFA"
        private const val LOGIN_TOKEN_ARG = "loginToken"
        private const val SERVICE_ARG = "service"

        /**
         * Creates a [MFAWebFrag] instance with the given [loginToken] and
         * [service] fragment arguments
         */
        fun createInstance(loginToken: String, service: String, permanentMFA: Boolean) = MFAWebFrag().apply {
            // The 2 is only an initial capacity; the Bundle still grows to hold all three entries.
            arguments = Bundle(2).also {
                it.putString(LOGIN_TOKEN_ARG, loginToken)
                it.putString(SERVICE_ARG, service)
                it.putBoolean(PERMANENT_MFA_ARG, permanentMFA)
            }
        }
    }
}
