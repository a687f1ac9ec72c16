package com.garmin.android.gncs.messages

/**
 * The phone's answer to a device's control point message (GFDI 5034): the response type byte,
 * then the ANCS error byte.
 */
class GncsControlPointResponseMessage {
    enum class ResponseType(val value: Int) {
        SUCCESSFUL(0),
        ANCS_ERROR_OCCURRED(1)
    }
}
