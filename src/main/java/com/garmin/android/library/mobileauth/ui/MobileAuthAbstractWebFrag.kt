/*
 * Base fragment that runs a sign-in page in a WebView. onAttach picks the environment, copies
 * settings from the shared config, and asks the subclass's constructURL for the start URL.
 * onViewCreated then sets up the WebView, wipes its history, form data, cache and cookies, and
 * loads that URL only after cookie removal finishes. A custom WebViewClient passes page start,
 * page finish and resource loads to fragListener along with the SSO host. It shows an error dialog
 * for SSL errors or a 503 on the start URL, and dismissing that dialog navigates back.
 */
package com.garmin.android.library.mobileauth.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat

import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.R
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.MobileAuthConfig
import com.garmin.android.library.mobileauth.model.MultiUserMode
import com.garmin.android.library.mobileauth.ui.mfa.MFAFlowActivity
import com.garmin.android.library.mobileauth.util.CustomWebViewClient

/**
 * Subclasses supply the start URL and their own back handling; onAttach must run before the view
 * is created, because onViewCreated loads webURL.
 */
abstract class MobileAuthAbstractWebFrag: MobileAuthBgBlurCapableFrag() {

    lateinit var environment: GarminEnvironment

    lateinit var ssoHost: String

    lateinit var config: MobileAuthConfig

    lateinit var clientIDLoggingOnly: String

    var toolbarTitle: MobileAuthTextView? = null

    lateinit var webView: WebView
    /**
     * Set once in onAttach. It is loaded in onViewCreated, and onReceivedHttpError compares it
     * with the failing request to decide whether a 503 is shown.
     */
    private lateinit var webURL: String

    lateinit var locale: String
    lateinit var cssUrl: String

    var showPassword: Boolean = false
    var mfaRequiredForSignIn: Boolean = false

    /**
     * Assigned only in the MULTI_USER branch of onAttach, so it stays null in DEFAULT mode.
     */
    var multiUserMode: MultiUserMode? = null
        private set

    /**
     * Stays empty when there are no consent IDs. With IDs 3 and 7 it becomes
     * "&consentTypeIds=3&consentTypeIds=7", and the leading '&' lets it be appended to an existing
     * query.
     */
    var consentIDsQueryString: String = ""

    /**
     * Overwritten on every onPageFinished, so it holds the last page that finished loading.
     */
    var currentlyLoadedURL: String = ""

    private val logger by lazy {
        MobileAuthUtil.getMALogger("AbstractWebFrag")
    }

    internal abstract fun constructURL(): String
    internal abstract fun onBackPressedHandled(): Boolean

    override fun onAttach(context: Context) {
        super.onAttach(context)

        environment =
            when (AuthenticationHelper.mode) {
                // In DEFAULT mode an MFAFlowActivity host supplies its own environment; any other
                // host falls back to the preferred user environment.
                AuthenticationHelper.Mode.DEFAULT ->
                    if (context is MFAFlowActivity)
                        context.environment
                    else
                        AuthenticationHelper.getPreferredUserEnvironment()

                // The host must be an AbstractBaseActivity. multiUserMode is stored before the
                // null check, and a null mode or a null env throws.
                AuthenticationHelper.Mode.MULTI_USER ->
                    (requireActivity() as AbstractBaseActivity).multiUserMode
                        .also { multiUserMode = it }
                        ?.env ?: throw RuntimeException("onAttach: null 'MultiUserMode' object")
            }

        ssoHost = environment.hostSSO

        config = AuthenticationHelper.mobileAuthConfig

        clientIDLoggingOnly = config.clientIDLoggingOnly

        // Throws if the config has no stylesheet map or no entry for this environment's name.
        cssUrl = config.cascadingStyleSheetURLs!![environment.name]!!

        showPassword = config.showPassword
        mfaRequiredForSignIn = config.mfaRequiredForSignIn

        config.appConsentIDs.apply {
            if (isNotEmpty())
                consentIDsQueryString = joinToString(prefix = "&", separator = "&") { id -> "consentTypeIds=$id"}
        }

        locale = MobileAuthUtil.getGarminLanguageCode(context)

        // Called last, so a subclass's constructURL can read every field set above.
        webURL = constructURL()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val frag = inflater.inflate(R.layout.mobileauth_webview, container, false)
        val webViewLocal = frag.findViewById<WebView>(R.id.web_view)
        // Only the layer type is set here; the webView field itself is assigned from the same view
        // in onViewCreated.
        webViewLocal.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        return frag
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onStop() {
        super.onStop()

        // Exceptions from stopLoading are swallowed so the dialog is still dismissed and the
        // keyboard still hidden.
        try {
            webView.stopLoading()
        } catch (e: Exception) {
            // do nothing
        }

        activity?.also {
            // The dialog's dismiss listener is cleared before dismissing, so stopping does not
            // trigger back navigation.
            dismissAlertDialog()

            val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(webView.windowToken, 0)
        }
    }

    @SuppressLint("ClickableViewAccessibility", "SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        webView = view.findViewById(R.id.web_view)
        webView.apply {
            importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS

            // Both branches make the background transparent; the first reads the color through the
            // context's resources.
            if (useBackgroundImage() && fragListener.currentCyclicBgImgIdx != -1) {
                setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        android.R.color.transparent
                    )
                )
            } else {
                setBackgroundColor(Color.TRANSPARENT)
            }

            webViewClient = constructWebViewClient()

            settings.run {
                javaScriptEnabled = true

                saveFormData = false

                domStorageEnabled = true

                MobileAuthUtil.getMALogger("AbstractWebFrag")
                    .debug("webview user-agent: $userAgentString")
            }

            // swallow touches while offline
            setOnTouchListener { _, _ ->
                !MobileAuthUtil.isNetworkAvailable(requireContext())
            }


            // History, form data and cache are cleared so nothing from an earlier session is
            // reused.
            clearHistory()
            clearFormData()
            clearCache(true)

            CookieManager.getInstance().also { cookieManager ->
                cookieManager.removeAllCookies {
                    cookieManager.setAcceptCookie(true)

                    requestFocus()

                    loadUrl(webURL)
                }
            }
        }
    }

    /**
     * Returns null when the URL has no cookies or no entry splits into exactly one key and value.
     * Example: "a=1; b=2; c" loses its spaces, splits on ';' into "a=1", "b=2" and "c", and yields
     * {a=1, b=2}; "c" only adds a warning. The trace is built and logged only when logCookie is
     * true, because sb otherwise stays null.
     */
    fun getCookieEntries(
        funcName: String,
        url: String,
        logCookie: Boolean = false
    ): MutableMap<String, String>? {

        var sb: StringBuilder? = null

        return hashMapOf<String, String>().apply {
            CookieManager.getInstance().getCookie(url)?.also { cookies ->

                if (logCookie)
                    sb = StringBuilder("$funcName: $url")

                sb?.append("\nfull cookie -> $cookies")

                // Every space is removed, including spaces inside values.
                cookies.replace(" ","") // condense any extra spaces w/in each cookie k/v entry
                    .split(Regex(";"))
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                    .forEachIndexed { index, entry ->
                        sb?.append("\n\n   entry[$index]:$entry")

                        // A value that itself contains '=', such as "t=x=y", splits into three
                        // parts and is skipped.
                        entry.split('=').also { keyValue ->

                            if (keyValue.size == 2) {
                                keyValue[0].trim().also { key ->
                                    keyValue[1].trim().also { value ->

                                        put(key, value)

                                        sb?.append("\n      key:$key")
                                        sb?.append("\n      value:$value")
                                    }
                                }

                            } else
                                sb?.append("\n      *** WARNING: split on '=' resulted in [${keyValue.size}] values (expected 2)")
                        }
                    }

                sb?.toString()?.also {
                    logger.debug(it)
                }
            }
        }.takeIf { it.isNotEmpty() }
    }

    /**
     * Runs when the error dialog is dismissed and goes back in the host activity, unless the
     * fragment is detached or removing or the activity is finishing or destroyed.
     */
    private val webviewErrorDismissListener by lazy {
        DialogInterface.OnDismissListener {
            activity?.also {
                if (!isAdded || isRemoving || it.isDestroyed || it.isFinishing)
                    return@OnDismissListener

                it.onBackPressed()
            }
        }
    }

    private fun showWebViewError(frag: MobileAuthAbstractWebFrag, errorMessage: String) {
        activity?.also {
            // Returns without a dialog when the fragment or its activity is going away.
            if (!frag.isAdded || frag.isRemoving || it.isDestroyed || it.isFinishing)
                return@also

            dismissAlertDialog()

            // Kept in alertDialog so a later dismissAlertDialog, or onStop, can close it without
            // firing the back-navigation listener.
            alertDialog = createAndShowErrorDialog(
                it,
                it.getString(R.string.mobile_auth_connection_error),
                errorMessage,
                webviewErrorDismissListener
            )
        }
    }

    private fun constructWebViewClient(): WebViewClient {
        return object : CustomWebViewClient() {
            override fun onLoadResource(view: WebView, url: String) {
                super.onLoadResource(view, url)
                fragListener.onLoadWebViewResource(view, url, ssoHost)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                currentlyLoadedURL = url

                fragListener.onWebViewPageFinishedLoading(view, url, ssoHost)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                fragListener.onWebViewPageStartedLoading(view, url, ssoHost)
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                val statusCode = errorResponse.statusCode
                // Only a 503 on the start URL shows a dialog; HTTP errors on subresources or later
                // pages are ignored here.
                if (503 == statusCode) {
                    if (request.url.toString() == webURL) {
                        showWebViewError(
                            this@MobileAuthAbstractWebFrag,
                            getString(R.string.mobile_auth_connectivity_issues)
                        )
                    }
                }
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                super.onReceivedSslError(view, handler, error)

                // The SSL error's text becomes the dialog message; the handler is passed to super
                // and not used here.
                showWebViewError(this@MobileAuthAbstractWebFrag, error.toString())
            }
        }
    }

    private fun dismissAlertDialog(){
        // The listener is detached before dismissing, so closing the dialog from code never calls
        // onBackPressed.
        alertDialog?.setOnDismissListener(null)
        alertDialog?.dismiss()
        alertDialog = null
    }

    private var alertDialog: AlertDialog? = null
}
