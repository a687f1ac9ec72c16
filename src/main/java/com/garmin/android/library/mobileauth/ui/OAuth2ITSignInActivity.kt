package com.garmin.android.library.mobileauth.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView

import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.R
import com.garmin.android.library.mobileauth.biz.SystemAcctMgr
import com.garmin.android.library.mobileauth.http.it.ITAuth2UsingTicketRequest
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.ITAuth2Response
import com.garmin.android.library.mobileauth.model.ITServiceTicket
import com.garmin.android.library.mobileauth.model.OAuth2ITCredentialsResponse
import com.garmin.android.library.mobileauth.model.OAuth2ITData
import com.garmin.android.library.mobileauth.ui.social.SocialLoginAppItem

/**
 * An activity that signs the user in through the embedded SSO web page and exchanges the
 * resulting service ticket for an OAuth2ITData instance. The outcome is returned to the
 * caller as an activity result holding an [OAuth2ITCredentialsResponse].
 */
internal open class OAuth2ITSignInActivity : AbstractBaseActivity(), MobileAuthFragmentListener {

	private val rxJavaDisposables = io.reactivex.disposables.CompositeDisposable()

	companion object {
		const val ERR_MSG_GUID_MISMATCH = "GUID mismatch"
		private val LOGGER = MobileAuthUtil.getMALogger("OAuth2ITSignInActivity")
	}

	override val currentCyclicBgImgIdx: Int
		get() = 0

	override val isAppDebugBuild: Boolean
		get() = isAppDebugBuildVar

	override val isChinaEnvironment: Boolean
		get() {
			val currentGarminEnv = AuthenticationHelper.getPreferredUserEnvironment()
			return currentGarminEnv == GarminEnvironment.CHINA || currentGarminEnv == GarminEnvironment.CHINA_TEST
		}

	override val garminAccount: GarminAccount?
		get() = null

	/**
	 * This activity only hosts the sign-in web page, so the other navigation callbacks of the
	 * fragment listener are ignored.
	 */
	override fun onClickLoadCountrySelector() { /* no-op */ }

	override fun onClickContinue() { /* no-op */ }

	override fun onClickSwitchAccounts() { /* no-op */ }

	override fun onClickLoadCreateAccount() { /* no-op */ }

	override fun onClickSkipSignIn() { /* no-op */ }

	override fun onClickLoadSignIn() { /* no-op */ }

	override fun onCyclicBgImgChanged(idx: Int) { /* no-op */ }

	override fun onAgreeChinaPrivacyConsent() { /* no-op */ }

	override fun onClickLoadWelcome() { /* no-op */ }

	override fun onTermsOfUseApproval(flow: TermsOfUseFrag.Companion.Flow) { /* no-op */ }

	override fun onTermsOfUseBackPressed(flow: TermsOfUseFrag.Companion.Flow) { /* no-op */ }

	override fun onWebViewPageStartedLoading(view: WebView, url: String, ssoHost: String) { /* no-op */ }

	override fun onWebViewPageFinishedLoading(view: WebView, url: String, ssoHost: String) { /* no-op */ }

	override fun onBackPressed() {
		super.onBackPressed()
		setResult(Activity.RESULT_CANCELED)
		finish()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Only show the sign-in page when a WebView implementation is available
		if (androidx.webkit.WebViewCompat.getCurrentWebViewPackage(this) != null) {
			supportFragmentManager
					.beginTransaction()
					.replace(R.id.connect_sso_content_frame, SignInWebFrag())
					.commit()
		} else {
			// Without a WebView the dialog cannot be dismissed except by OK. finish() here sets no
			// result, so the caller receives RESULT_CANCELED.
			AlertDialog.Builder(this)
					.setCancelable(false)
					.setTitle(R.string.mobile_auth_title_unable_to_continue)
					.setMessage(R.string.mobile_auth_msg_unable_to_proceed_browser_not_available)
					.setPositiveButton(R.string.lbl_ok) { dialog, which -> finish() }
					.show()
		}
	}

	override fun onResume() {
		super.onResume()

		hideProgressSpinner()
	}

	override fun onDestroy() {
		super.onDestroy()

		rxJavaDisposables.clear()
	}

	/**
	 * After SSO sign-in, check the given URL for a ticket.  If the ticket was found,
	 * xChange it for an OAuth2ITData instance.
	 */
	override fun onLoadWebViewResource(view: WebView, url: String, ssoHost: String) {
		// Only the part before "ticket=" is logged, so the ticket value never reaches the log.
		LOGGER.debug(url.substringBefore("ticket="))
		if (url.contains(ssoHost) && url.contains("ticket=")) {
			try {
				// Stop the redirect carrying the ticket and show the local loading page while the
				// exchange runs.
				view.stopLoading()
				view.loadUrl("file:///android_asset/loading.html")

				LOGGER.debug("ticket found")
				val parts = url.split("\\?ticket=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

				xChangeTicket(ITServiceTicket(parts[0], parts[1]))
			} catch (e: Exception) {
				LOGGER.error("onLoadWebViewResource", e)
			}
		}
	}

	/**
	 * Hands the chosen social login app to the configured social login adapter, which
	 * reports the resulting service ticket back through [onSocialLoginComplete].
	 */
	override fun onClickSocialLoginApp(app: SocialLoginAppItem) {
		LOGGER.debug("onClickSocialLoginApp: $app")
		AuthenticationHelper.socialLoginAdapter?.onClickSocialLoginApp(
				this,
				app,
				this::onSocialLoginComplete
		)
	}

	/**
	 * Once the user has signed in using a social login app, this activity will be called
	 * back with the resulting service ticket so that we may continue the sign-in flow.
	 */
	fun onSocialLoginComplete(serviceTicket: String?) {
		LOGGER.debug("onSocialLoginComplete: ${serviceTicket?.isNotEmpty()}")

		// A null or empty ticket does nothing, and the activity stays open.
		if (!serviceTicket.isNullOrEmpty()) {
			try {
				val ssoHost = AuthenticationHelper.getPreferredUserEnvironment().hostSSO
				// The service URL matches the /sso/embed path that the sign-in page is loaded
				// from, so both ticket sources are exchanged the same way.
				xChangeTicket(ITServiceTicket("$ssoHost/sso/embed", serviceTicket))
			} catch (e: Exception) {
				LOGGER.error("onSocialLoginComplete", e)
			}
		}
	}

	/**
	 * Exchanges the SSO service ticket for an OAuth2ITData instance. If its GUID matches the
	 * active account's customer GUID, the data is used to update the user's Android Account
	 * and returned to the caller; otherwise the activity finishes with an error.
	 */
	private fun xChangeTicket(serviceTicket: ITServiceTicket) {
		// A null client ID throws here before any request is made. Both callers catch and log it.
		val requestClient = ITAuth2UsingTicketRequest(
				AuthenticationHelper.getPreferredUserEnvironment(),
				AuthenticationHelper.mobileAuthConfig.oAuth2ITClientID!!
				, serviceTicket
		)

		requestClient.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(object : io.reactivex.SingleObserver<Any> {
					override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
						LOGGER.debug("calling 'ITAuth2UsingTicketRequest'...")
						rxJavaDisposables.add(d)
					}

					override fun onSuccess(t: Any) {
						// The subscriber expects an ITAuth2Response. Any other value throws
						// ClassCastException.
						val httpResponse = t as ITAuth2Response
						if (httpResponse.httpResponseCode == 200) {
							val systemAccount = AuthenticationHelper.getActiveAccount()!!
							// The returned GUID must match the active account's customer GUID. On
							// a mismatch the system account is left untouched and an error is
							// returned instead.
							if (systemAccount.customerGUID == httpResponse.oAuth2ITData!!.GUID) {
								LOGGER.debug("XChangeTicket response code ${httpResponse.httpResponseCode}")

								updateSysAcct(httpResponse.oAuth2ITData!!)
							} else {
								LOGGER.warn("XChangeTicket response code ${httpResponse.httpResponseCode}, but GUID mismatch!")
								finishMeWithError(ERR_MSG_GUID_MISMATCH)
							}
						} else {
							val errMsg = "XChangeTicket response code ${httpResponse.httpResponseCode}"
							LOGGER.error("XChangeTicket: $errMsg")
							finishMeWithError(errMsg)
						}
					}

					override fun onError(e: Throwable) {
						LOGGER.error("XChangeTicket", e)
						finishMeWithError(e)
					}
				})
	}

	/**
	 * When we encounter an exception, finish this activity and return its message to the
	 * caller in an [OAuth2ITCredentialsResponse].
	 */
	private fun finishMeWithError(t: Throwable) {
		// Falls back to the stack trace when the throwable has no message, so errorMessage is
		// never null.
		finishMeWithError(t.localizedMessage ?: t.stackTraceToString())
	}

	/**
	 * When we encounter an error, finish this activity and return the given message to the
	 * caller in an [OAuth2ITCredentialsResponse].
	 */
	private fun finishMeWithError(msg: String) {
		val i = Intent()
		// The error response carries an Intent naming this activity's portrait or landscape class,
		// chosen by the configured orientation.
		val cn = if (AuthenticationHelper.mobileAuthConfig.isScreenOrientationPortrait) {
			"com.garmin.android.library.mobileauth.ui.OAuth2ITSignInActivity"
		} else {
			"com.garmin.android.library.mobileauth.ui.OAuth2ITSignInActivityLandscape"
		}

		i.setClassName(packageName, cn)

		val excepObj = OAuth2ITCredentialsResponse(
				success = false,
				intentToLaunchForResult = i,
				oAuth2ITData = null,
				error = msg
		)

		// Errors are also returned with RESULT_OK. Callers must check isSuccessful in the "data"
		// extra, because only back press yields RESULT_CANCELED.
		setResult(
				Activity.RESULT_OK,
				Intent().putExtra("data", excepObj)
		)

		finish()
	}

	/**
	 * Persists the given OAuth2ITData instance into the Android OS system's account list
	 * on a background thread and then returns it to the caller.
	 */
	private fun updateSysAcct(oAuth2ITData: OAuth2ITData) {
		// The result is set only after the account update completes. If the update fails, an error
		// is returned instead of the credentials.
		io.reactivex.Completable.fromAction {
			// Update the OS "Account" record in a background thread
			SystemAcctMgr.updateAccount(this@OAuth2ITSignInActivity, oAuth2ITData)
		}
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(object : io.reactivex.CompletableObserver {
					override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
						LOGGER.debug("calling 'SystemAcctMgr.updateAccount()'...")
						rxJavaDisposables.add(d)
					}

					override fun onComplete() {
						setResult(Activity.RESULT_OK,
								Intent().putExtra(
										"data",
										OAuth2ITCredentialsResponse(
												success = true,
												intentToLaunchForResult = null,
												oAuth2ITData = oAuth2ITData,
												error = null
										)
								)
						)

						this@OAuth2ITSignInActivity.finish()
					}

					override fun onError(e: Throwable) {
						finishMeWithError(e)
					}
				})
	}
}
