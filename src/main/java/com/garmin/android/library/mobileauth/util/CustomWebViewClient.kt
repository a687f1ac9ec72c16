/*
 * Logs web view page, resource and error events with query strings cut off, and applies fixed
 * policies. SSL errors cancel the load, a lost renderer is reported as handled, and Safe Browsing
 * hits show the interstitial. Privacy and terms-of-use links are handed to an external app,
 * falling back to this web view when no app can open them. The class is open so that subclasses
 * can extend these handlers.
 */
package com.garmin.android.library.mobileauth.util

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.garmin.android.library.mobileauth.MobileAuthUtil

/**
 * Custom implementation of WebViewClient
 */
open class CustomWebViewClient : WebViewClient() {

    private val logger = MobileAuthUtil.getMALogger("CustomWebViewClient")

    override fun onLoadResource(view: WebView, url: String) {
        // query strings are left out of the logs as they may carry login tokens
        logger.debug("onLoadResource: ${url.substringBefore('?')}")
    }

    override fun onPageFinished(view: WebView, url: String) {
        logger.debug("onPageFinished: ${url.substringBefore('?')}")
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        logger.debug("onPageStarted: ${url.substringBefore('?')}")
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        logger.error("onReceivedError: ${request.url.toString().substringBefore('?')}\nerror - ${error.errorCode} (${error.description})")
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        with(request.url.toString()) {
            logger.let {
                val message = "onReceivedHttpError: ${errorResponse.statusCode} ${this.substringBefore('?')}"
                // Failed .ico requests such as favicons only warn, matched case-insensitively. For
                // example, a 404 on /favicon.ico warns, while a 404 on /sso/login logs an error.
                if (this.endsWith(".ico", true)) {
                    it.warn(message)
                } else {
                    it.error(message)
                }
            }
        }
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        logger.error("onReceivedSslError: $error")
        // Cancelling instead of proceeding means a page with a certificate error never loads.
        handler.cancel()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        logger.error("onRenderProcessGone: didCrash - ${detail.didCrash()}")
        // Returning true tells WebView the app dealt with the renderer loss, so the app process is
        // not killed. The affected WebView cannot be used again afterwards.
        return true
    }

    @RequiresApi(Build.VERSION_CODES.O_MR1)
    override fun onSafeBrowsingHit(
        view: WebView,
        request: WebResourceRequest,
        threatType: Int,
        callback: SafeBrowsingResponse
    ) {
        logger.warn("onSafeBrowsingHit: ${request.url.toString().substringBefore('?')}\nthreat type - $threatType")
        // Passing true lets the interstitial offer the user a report option.
        callback.showInterstitial(true)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Privacy policy and terms-of-use links are opened by an external app, except the reconsent privacy policy
        request?.url?.let { url ->
            url.path?.let { path ->
                view?.let { webView ->
                    if ((path.contains("reconsentPrivacyPolicy"))) {
                        // This check runs before the /privacy prefix test, so a matching path
                        // stays in this web view.
                        return false
                    } else if (path.startsWith("/privacy", true)
                        || path.startsWith("/legal/terms-of-use", true)) {
                        try {
                            // FLAG_ACTIVITY_NEW_DOCUMENT opens the link as its own entry in
                            // recents.
                            ContextCompat.startActivity(
                                webView.context,
                                Intent().apply {
                                    action = Intent.ACTION_VIEW
                                    flags = Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                    data = url
                                },
                                null
                            )
                            // Returning true stops this web view from loading the link itself.
                            return true
                        } catch (e: ActivityNotFoundException) {
                            logger.warn("shouldOverrideUrlLoading: YES, but no activity found for handling [$url], so will load into this webview instead")
                            // With no app able to open the link, false lets this web view load it
                            // instead.
                            return false
                        }
                    }
                }
            }
        }

        // A null request, URL, path or view, and any other path, falls through to normal loading
        // in the web view.
        return false
    }
}
