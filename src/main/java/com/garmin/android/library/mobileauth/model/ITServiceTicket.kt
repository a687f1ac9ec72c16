package com.garmin.android.library.mobileauth.model

/**
 * IT service ticket.
 *
 * @property serviceUrl Service URL for the service ticket.
 * @property serviceTicket Service ticket to be exchanged.
 */
data class ITServiceTicket(
    val serviceUrl: String,
    val serviceTicket: String
) {
    /**
     * Both values are wrapped in single quotes, so an empty string shows up as ''.
     */
    override fun toString(): String {
        return "ITServiceTicket(" +
                "serviceUrl='$serviceUrl'" +
                ", serviceTicket='$serviceTicket'" +
                ")"
    }
}
