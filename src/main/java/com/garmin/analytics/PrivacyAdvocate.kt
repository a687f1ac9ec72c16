package com.garmin.analytics

/**
 * Decides what of a logged value may leave the device: [redact] gives the value to put in a crash
 * log line in place of the one passed.
 */
interface PrivacyAdvocate {
    fun redact(value: Any?): Any?
}
