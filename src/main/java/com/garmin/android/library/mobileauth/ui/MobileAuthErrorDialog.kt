/*
 * Builds and shows an alert with the custom error layout, a message, an optional title and an OK
 * button that dismisses it. Back-press and outside-touch cancellation are both turned off, so the
 * OK button is the only way out. The caller's dismiss listener, if one is given, runs when the
 * dialog closes.
 */
package com.garmin.android.library.mobileauth.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import com.garmin.android.library.mobileauth.R

internal fun createAndShowErrorDialog(
    context: Context,
    title: String?,
    msg: String,
    dismissListener: DialogInterface.OnDismissListener? = null
): AlertDialog = AlertDialog.Builder(context).setCancelable(false).create().apply {
    // The listener is attached before show, so it also fires when the OK button dismisses the
    // dialog.
    dismissListener?.also { setOnDismissListener(it) }
    setView(createCustomView(this, context, title, msg))
    setCanceledOnTouchOutside(false)
    show()
}

@SuppressLint("InflateParams")
private fun createCustomView(
    dialog: AlertDialog, ctx: Context, title: String?, msg: String
) = LayoutInflater.from(ctx).inflate(R.layout.mobileauth_error_dialog, null).apply {
    // The title view is only filled and made visible when a non-null title is passed.
    title?.also {
        findViewById<MobileAuthTextView>(R.id.mobile_auth_error_dialog_title).apply {
            text = it
            visibility = View.VISIBLE
        }
    }
    findViewById<MobileAuthTextView>(R.id.mobile_auth_error_dialog_msg).text = msg
    findViewById<MobileAuthButton>(R.id.mobile_auth_error_dialog_button_ok).setOnClickListener {
        // An IllegalStateException from dismiss is swallowed, so tapping OK never crashes.
        try {
            dialog.dismiss()
        } catch (e: IllegalStateException) {
            // ignore
        }
    }
}
