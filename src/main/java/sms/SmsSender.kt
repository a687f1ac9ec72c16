/*
 * Validates a single text message request and sends it through the platform SmsManager, reporting
 * the outcome as a MessageResult instead of throwing. sendSms runs validateRequest first and calls
 * sendTextMessage only when every check passes. An IllegalArgumentException raised by the send
 * becomes error 4. The application context is kept rather than the context passed in.
 */
package sms

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.PhoneNumberUtils
import android.telephony.SmsManager
import android.text.TextUtils
import androidx.core.content.ContextCompat

open class SmsSender(context: Context) {
    private val appContext: Context

    init {
        appContext = context.applicationContext
    }

    fun hasSmsPermission() =
        ContextCompat.checkSelfPermission(appContext, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED

    // Error codes: 2 invalid number, 3 empty text, 5 missing permission
    fun validateRequest(receiverNumber: String?, textResponse: String?): MessageResult {
        // Checks run in this order and the first failure wins, so a request with both a bad number
        // and empty text reports 2, not 3; permission is checked last.
        return when {
            !PhoneNumberUtils.isGlobalPhoneNumber(receiverNumber) ->
                MessageResult(successful = false, error = 2)
            TextUtils.isEmpty(textResponse) ->
                MessageResult(successful = false, error = 3)
            !hasSmsPermission() ->
                MessageResult(successful = false, error = 5)
            else ->
                MessageResult()
        }
    }
    fun sendSms(
        receiverNumber: String,
        textResponse: String,
        sentIntent: PendingIntent?,
        deliveredIntent: PendingIntent?
    ): MessageResult {
        var result = validateRequest(receiverNumber, textResponse)
        if (result.successful) {
            val smsManager = SmsManager.getDefault()
            try {
                // A null service centre address means the default centre is used; the sent and
                // delivered intents, when non-null, are fired by the platform as the message
                // progresses.
                smsManager.sendTextMessage(
                    receiverNumber,
                    null,
                    textResponse,
                    sentIntent,
                    deliveredIntent
                )
            } catch (exception: IllegalArgumentException) {
                // Only IllegalArgumentException is caught here; any other exception from the send
                // reaches the caller.
                result = MessageResult(successful = false, error = 4)
            }
        }
        return result
    }
}
