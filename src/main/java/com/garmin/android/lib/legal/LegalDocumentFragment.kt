/*
 * Shows one legal document in a full-screen WebView and decides how its links, load errors and
 * certificate errors are handled. newInstance packs the document, locale, server flag, optional
 * CSS and link policy into arguments. onCreate turns those into a primary URL and a US-locale
 * fallback URL, onCreateView builds the WebView with the shared client, and onViewCreated starts
 * the load, so onCreate must already have run. The client reads and rewrites the fragment's url
 * field, so later callbacks see the fallback switch. onDestroy tears the WebView down and clears
 * the reference.
 */
package com.garmin.android.lib.legal

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.MailTo
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class LegalDocumentFragment : Fragment() {

    /**
     * Address currently shown. It is set in onCreate and replaced by fallbackUrl at most once in
     * onReceivedError.
     */
    private lateinit var url: String
    /**
     * The same document in the US locale. It equals url when the requested locale is US, and then
     * no fallback reload happens.
     */
    private lateinit var fallbackUrl: String
    /**
     * When true, http and https links open in an external app instead of inside the WebView.
     */
    private var launchLinksExternally: Boolean = false
    /**
     * Caller CSS encoded as Base64 without line breaks, so it fits inside a single-quoted
     * JavaScript string literal. It is null when no CSS was passed.
     */
    private var customCSSBase64Encoded: String? = null
    /**
     * Set in onCreateView and null again after onDestroy; the client uses it to load the fallback.
     */
    private var webview: WebView? = null

    /**
     * Dismisses the dialog and starts the intent only if the activity is still alive. The finally
     * block always marks the activity RESULT_OK and finishes it, even when no app can handle the
     * intent.
     */
    private fun abort(activity: FragmentActivity, di: DialogInterface, intent: Intent?) {
        try {
            di.dismiss()
            intent?.let {
                if (!activity.isDestroyed && !activity.isFinishing) {
                    activity.startActivity(it)
                }
            }
        } catch (e: ActivityNotFoundException) {
            // no activity found to handle the intent
        } finally {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    /**
     * The dialog cannot be cancelled or dismissed by an outside touch, so the user must choose
     * Close or Update. Both choices end in abort, which finishes the activity. Nothing is shown
     * when there is no live activity.
     */
    private fun informUserOfBadWebView() {
        activity?.takeIf { !it.isDestroyed && !it.isFinishing }?.let { activity ->
            AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(getString(R.string.title_invalid_webview))
                .setMessage(getString(R.string.msg_invalid_webview))
                .setNegativeButton(getString(R.string.lbl_close)) { di, _ ->
                    abort(activity, di, null)
                }
                .setPositiveButton(getString(R.string.lbl_update)) { di, _ ->
                    try {
                        // Tries the store app first through the market scheme. If no app handles
                        // that, the https store page is handed to abort, which launches it before
                        // finishing.
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$OPTIMUM_WEBVIEW_PACKAGE_NAME")))
                        abort(activity, di, null)
                    } catch (e: ActivityNotFoundException) {
                        abort(activity, di, Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$OPTIMUM_WEBVIEW_PACKAGE_NAME")))
                    }
                }
                .create().apply {
                    setCanceledOnTouchOutside(false)
                }.show()
        }
    }

    /**
     * One client serves the fragment's WebView, and its callbacks read the fragment's url,
     * fallbackUrl, link flag and CSS.
     */
    private val theWebViewClient = object : WebViewClient() {
        private fun handleMailToLink(url: String) {
            // Turns the mailto link into an ACTION_SEND intent carrying recipient, subject, body
            // and cc, typed as an email message.
            val mailTo = MailTo.parse(url)

            with(Intent(Intent.ACTION_SEND)) {
                putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo.to))
                putExtra(Intent.EXTRA_SUBJECT, mailTo.subject)
                putExtra(Intent.EXTRA_TEXT, mailTo.body)
                // cc becomes a one-element array, or a null extra when the link has none.
                putExtra(Intent.EXTRA_CC, mailTo.cc?.let { arrayOf(it) })
                type = "message/rfc822";
                startActivityIfPossible(this)
            }
        }

        // Wraps every intent in a chooser and does nothing once the activity is gone.
        // ActivityNotFoundException and IllegalStateException are caught, so these failures leave
        // the page as it is.
        private fun startActivityIfPossible(intent: Intent) {
            activity?.takeIf { !it.isDestroyed && !it.isFinishing }?.let {
                try {
                    it.startActivity(Intent.createChooser(intent, ""))
                } catch (e: ActivityNotFoundException) {
                    val errorMsg = "no activity found to handle url [$url]"
                } catch (e: IllegalStateException) {
                }
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // Runs after each page load when CSS was given. The script decodes the Base64 text
            // with atob and appends it as the last style element in head, after the page's own
            // styles.
            customCSSBase64Encoded?.let { customCSS ->
                view?.loadUrl(
                    "javascript:(function() {" +
                            "var parent = document.getElementsByTagName('head').item(0);" +
                            "var style = document.createElement('style');" +
                            "style.type = 'text/css';" +
                            "style.innerHTML = window.atob('$customCSS');" +
                            "parent.appendChild(style)})()")
            }
            super.onPageFinished(view, url)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?,
                                     error: WebResourceError?) {
            super.onReceivedError(view, request, error)

            val errorMsg = buildString {
                append("failed to load: ")
                append(url)
                append(" . Error is -> code: ").
                append(error?.errorCode).
                append(" - ").
                append(error?.description)
            }


            // The fallback happens only once. After url becomes fallbackUrl, later errors do not
            // reload. Only main-frame failures trigger the switch.
            if (request?.isForMainFrame == true && !TextUtils.equals(fallbackUrl, url)) {
                // For example, a requested de-DE page fails in the main frame, so url becomes the
                // US address and the WebView reloads it. A second failure finds url equal to
                // fallbackUrl and stops there.
                url = fallbackUrl
                val infoMsg = "falling back to: $url"
                webview?.loadUrl(url)
            }
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // super runs first, so the default WebViewClient handling cancels the load. The rest
            // only inspects the installed WebView package.
            super.onReceivedSslError(view, handler, error)
            activity?.let { activity ->
                val ourWebView = try {
                    // Looks up com.android.webview first and com.google.android.webview only if
                    // the first is not installed; the result is null when neither exists.
                    activity.packageManager.getPackageInfo("com.android.webview", 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    null
                } ?: try {
                    activity.packageManager.getPackageInfo("com.google.android.webview", 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    null
                }

                ourWebView?.let {
                    // Only version names starting with 53 or 54 show the dialog; any other version
                    // leaves the cancelled page as it is.
                    if (it.versionName.startsWith("53") || it.versionName.startsWith("54")) {
                        informUserOfBadWebView()
                    }
                }
            }
        }

        // Returning true keeps the WebView from loading the URL itself. Only http or https links
        // with launchLinksExternally false reach else and load in place. The http prefix test also
        // matches https, and every other scheme, such as tel or file, goes to an external
        // activity.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = when {
            MailTo.isMailTo(url) -> {
                handleMailToLink(url)
                true
            }

            launchLinksExternally && url.startsWith("http") -> {
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).let {
                    startActivityIfPossible(it)
                }
                true
            }
            !url.startsWith("http") -> {
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).let {
                    startActivityIfPossible(it)
                }
                true
            }
            else -> false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads the arguments written by newInstance. requireArguments, the !! and valueOf throw
        // if the fragment was built without them or with an unknown enum name.
        requireArguments().let {
            val documentEnum = LegalDocumentEnum.valueOf(it.getString(DOC_ENUM_NAME)!!)
            val localeEnum = LegalLocaleEnum.valueOf(it.getString(LOC_ENUM_NAME)!!)
            val isChinaServerEnv = it.getBoolean(IS_CHINA_SERVER_ENV)
            // Encoding happens once here, and only when CSS was passed, rather than on every page
            // load.
            it.getString(CUSTOM_CSS, null)?.let { customCSS ->
                customCSSBase64Encoded = Base64.encodeToString(customCSS.toByteArray(), Base64.NO_WRAP)
            }

            url = documentEnum.getUrl(localeEnum, isChinaServerEnv)
            // The same document with the US locale and the same server flag; onReceivedError
            // switches to it.
            fallbackUrl = documentEnum.getUrl(LegalLocaleEnum.US, isChinaServerEnv)
            launchLinksExternally = it.getBoolean(LAUNCH_LINKS_EXTERNALLY)

            val infoMsg = buildString {
                append("url: ")
                append(url)
                append("\n")
                append("fallbackUrl: ")
                append(fallbackUrl)
                append("\n")
                append("customCSS: ")
                append(if (customCSSBase64Encoded.isNullOrEmpty()) {
                    "no"
                } else {
                    "yes"
                })
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = context
        // Without a context the method returns null, and the also stores that null in webview, so
        // nothing later loads.
        return if (context != null) {
            val view = WebView(context)
            with(view) {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
                webViewClient = theWebViewClient
                // JavaScript is required for the javascript: URL that injects the custom CSS in
                // onPageFinished.
                settings.javaScriptEnabled = true
            }
            view
        } else {
            null
        }.also {
            webview = it
        }
    }

    /**
     * Loads about:blank, pauses and destroys the WebView to stop page work before the reference is
     * dropped.
     */
    override fun onDestroy() {
        webview?.also {
            it.loadUrl("about:blank")
            it.onPause()
            it.removeAllViews()
            it.destroy()
        }
        // Clearing the reference turns a late fallback reload in the client into a no-op instead
        // of a call on a destroyed WebView.
        webview = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        webview?.also {
            // Loading starts only here, after onCreate has set url.
            it.loadUrl(url)
        }
    }

    companion object {
        const val FRAG_TAG = "LegalDocumentFragment"
        private const val OPTIMUM_WEBVIEW_PACKAGE_NAME = "com.google.android.webview"

        private const val CUSTOM_CSS = "custom.css"
        private const val DOC_ENUM_NAME = "doc.enum.name"
        private const val IS_CHINA_SERVER_ENV = "is.china.server.env"
        private const val LAUNCH_LINKS_EXTERNALLY = "launch.links.externally"
        private const val LOC_ENUM_NAME = "loc.enum.name"

        /**
         * This is how the arguments that onCreate requires get set. A null customCSS is stored as
         * a null string, which onCreate treats as no CSS. launchLinksExternally defaults to false,
         * which keeps web links inside the WebView.
         */
        fun newInstance(
            documentEnum: LegalDocumentEnum,
            localeEnum: LegalLocaleEnum,
            isChinaServerEnvironment: Boolean,
            customCSS: String?,
            launchLinksExternally: Boolean = false,
        ): LegalDocumentFragment {
            val frag = LegalDocumentFragment()
            // The capacity of 5 matches the five keys written below.
            val bundle = Bundle(5).apply {
                putString(DOC_ENUM_NAME, documentEnum.name)
                putString(LOC_ENUM_NAME, localeEnum.name)
                putBoolean(IS_CHINA_SERVER_ENV, isChinaServerEnvironment)
                putString(CUSTOM_CSS, customCSS)
                putBoolean(LAUNCH_LINKS_EXTERNALLY, launchLinksExternally)
            }

            frag.arguments = bundle

            return frag
        }
    }
}
