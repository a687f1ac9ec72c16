package com.garmin.android.lib.legal

import android.app.AlertDialog
import android.content.Context
import webview.WebViewPackages

/**
 * If the WebView is available, executes [action] and returns its result.
 *
 * If WebView is not available, shows a [AlertDialog] with "Incompatible Version" and "Invalid WebView" messages
 * and returns [noWebViewValue]. When the dialog is closed, [noWebViewAction] is called.
 */
fun <T> Context.whenWebViewAvailable(
    action: () -> T,
    noWebViewValue: T? = null,
    noWebViewAction: () -> Unit = { }
): T? {
    // Any non-null package info counts as available, so action runs at once and no dialog is
    // shown.
    WebViewPackages.getWebViewPackageInfo(this)?.let {
        return action()
    }

    // Not cancelable, so Close is how the dialog ends and how noWebViewAction gets called.
    AlertDialog.Builder(this)
        .setCancelable(false)
        .setTitle(R.string.common_title_incompatible_version)
        .setMessage(R.string.common_msg_invalid_webview)
        .setPositiveButton(R.string.lbl_close) { _, _ -> noWebViewAction() }
        .show()

    // Returned straight after show(), without waiting for the dialog to close.
    return noWebViewValue
}
