package com.garmin.android.gncs.messages

/**
 * The phone's answer to a [NotificationServiceSubscriptionMessage]: the response type, then the
 * request's intent and feature flags, one byte each.
 */
class NotificationServiceSubscriptionResponseMessage {
    enum class ResponseType(val value: Int) {
        SUCCESSFUL(0)
    }

    private var response = ResponseType.SUCCESSFUL
    private var intent = 0
    private var featureFlags = 0

    fun setResponse(response: ResponseType) {
        this.response = response
    }

    fun setIntent(intent: Int) {
        this.intent = intent
    }

    fun setFeatureFlags(featureFlags: Int) {
        this.featureFlags = featureFlags
    }

    val payload: ByteArray
        get() = byteArrayOf(response.value.toByte(), intent.toByte(), featureFlags.toByte())
}
