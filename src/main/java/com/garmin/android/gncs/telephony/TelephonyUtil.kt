package com.garmin.android.gncs.telephony

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.provider.CallLog
import android.service.notification.StatusBarNotification
import android.telecom.TelecomManager

import com.garmin.android.util.GNCSCoreUtil

/** Where a call-style notification keeps its decline intent. */
private const val EXTRA_DECLINE_INTENT = "android.declineIntent"

/**
 * Answers the ringing call through the telecom service (needs ANSWER_PHONE_CALLS).
 */
@SuppressLint("MissingPermission")
fun answerCall(context: Context) {
    try {
        (context.getSystemService(Context.TELECOM_SERVICE) as? TelecomManager)?.acceptRingingCall()
    } catch (e: Exception) {
        GNCSCoreUtil.tracelog("TelephonyUtil.answerCall", e)
    }
}

/**
 * Rejects the ringing call: through the decline intent of the call's notification when it has
 * one, else by ending the call through the telecom service.
 */
@SuppressLint("MissingPermission")
fun rejectCall(context: Context, sbn: StatusBarNotification) {
    try {
        @Suppress("DEPRECATION")
        val declineIntent = sbn.notification.extras.getParcelable<PendingIntent>(EXTRA_DECLINE_INTENT)
        if (declineIntent != null) {
            declineIntent.send()
        } else {
            @Suppress("DEPRECATION")
            (context.getSystemService(Context.TELECOM_SERVICE) as? TelecomManager)?.endCall()
        }
    } catch (e: Exception) {
        GNCSCoreUtil.tracelog("TelephonyUtil.rejectCall", e)
    }
}

/**
 * The missed calls the user has not seen yet, from the call log; 0 when it can't be read.
 */
fun countOfMissedCalls(context: Context): Int {
    return try {
        context.contentResolver.query(
            CallLog.Calls.CONTENT_URI,
            arrayOf(CallLog.Calls._ID),
            "${CallLog.Calls.TYPE} = ? AND ${CallLog.Calls.NEW} = ?",
            arrayOf(CallLog.Calls.MISSED_TYPE.toString(), "1"),
            null
        )?.use { it.count } ?: 0
    } catch (e: Exception) {
        GNCSCoreUtil.tracelog("TelephonyUtil.countOfMissedCalls", e)
        0
    }
}
