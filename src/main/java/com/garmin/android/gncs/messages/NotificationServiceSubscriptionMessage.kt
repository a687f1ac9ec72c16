package com.garmin.android.gncs.messages

/**
 * A device's request to start or stop receiving smart notifications (GFDI message 5036): byte 0
 * the intent (1 subscribes, 0 unsubscribes), byte 1 the feature flags it asks for
 * (`ANCSMessageBase.FeatureFlag` bits). The tree gives no layout; this is the team's, read and
 * echoed as the response writes it. A shorter payload is not a request.
 */
class NotificationServiceSubscriptionMessage(payload: ByteArray) {
    val intentIndicator: Int
    val featureFlags: Int

    init {
        require(payload.size >= 2) { "subscription payload of ${payload.size} bytes" }
        intentIndicator = payload[0].toInt() and 0xFF
        featureFlags = payload[1].toInt() and 0xFF
    }

    val isSubscribing: Boolean get() = intentIndicator == 1

    override fun toString() =
        "NotificationServiceSubscriptionMessage(intent=$intentIndicator, featureFlags=$featureFlags)"
}
