/*
 * Builds the embedded SSO sign-in URL from values held by the base web fragment and supplies the
 * toolbar title and background-image choices. It also lets a support page step back through
 * WebView history before the screen itself handles back.
 */
package com.garmin.android.library.mobileauth.ui

import android.content.res.Resources

import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.R
import com.garmin.android.library.mobileauth.model.GarminEnvironment

import java.net.URLEncoder

/**
 * The web fragment that shows the embedded SSO sign-in page.
 */
internal class SignInWebFrag : MobileAuthAbstractWebFrag() {

	companion object {
		/**
		 * Shared by the instance override below, which passes the fragment's own resources and
		 * environment; the sign-in button text is made region-aware for that environment.
		 */
		fun constructToolbarTitle(resources: Resources, environment: GarminEnvironment): CharSequence {
			val resId = R.string.txt_sign_in_button
			return MobileAuthUtil.getRegionAwareText(
					resources,
					resources.getString(resId),
					environment
			)
		}
	}

	override fun constructToolbarTitle(): CharSequence {
		return SignInWebFrag.constructToolbarTitle(resources, environment)
	}

	override fun shouldBlurBackgroundImage(): Boolean {
		return config.blurBackgroundImageOnSignInScreen
	}

	override fun useBackgroundImage(): Boolean {
		return config.useBackgroundImageOnSignInScreen
	}

	override fun constructURL(): String {
		val witnessedPresence = ssoHost
		val witnessedGlob = clientIDLoggingOnly
		val useLocale = locale
		val ssoWitness = ssoHost
		val showTabs = showPassword
		val mfaRequired = mfaRequiredForSignIn
		val cssUrl = cssUrl
		// Only CHINA and CHINA_TEST add socialEnabled=false; every other environment adds nothing,
		// leaving the parameter out.
		val socialEnabled = when (environment) {
			GarminEnvironment.CHINA, GarminEnvironment.CHINA_TEST -> "&socialEnabled=false"
			else -> ""
		}
		var lockToEmailAddress = ""
		// The lock address is URL-encoded as UTF-8 and appended only when multiUserMode and its
		// signInLockToEmailAddress are both non-null.
		if (null != multiUserMode && null != multiUserMode!!.signInLockToEmailAddress) {
			lockToEmailAddress = "&lockToEmailAddress=" + URLEncoder.encode(multiUserMode!!.signInLockToEmailAddress, "UTF-8")
		}

		// ssoHost is both the URL base and, with "/sso" appended, the gauthHost value;
		// consentIDsQueryString is appended last as given.
		return ("$witnessedPresence/sso/embed?clientId=$witnessedGlob&locale=$useLocale&gauthHost=$ssoWitness/sso"
				+ "&reauth=true&mobile=true&id=gauth-widget&embedWidget=true&createAccountShown=false&displayNameShown=false&showPassword=$showTabs"
				+ "&mfaRequired=$mfaRequired&cssUrl=$cssUrl" + socialEnabled
				+ lockToEmailAddress + consentIDsQueryString)
	}

	override fun onBackPressedHandled(): Boolean {
		// While a support page is shown and the WebView has history, go back
		// inside the WebView instead of leaving the screen.
		var handled = false
		// Returns true only if the current URL contains this host and the WebView could go back;
		// otherwise false.
		if (currentlyLoadedURL.contains("support.vendor.example")) {
			if (webView.canGoBack()) {
				webView.goBack()
				handled = true
			}
		}
		return handled
	}

	override fun onToolbarBackPressed() {
		activity?.onBackPressed()
	}
}
