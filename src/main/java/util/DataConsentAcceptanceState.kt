package util

/**
 * The user's answer to the data consent, stored by name; None until the user answers.
 */
enum class DataConsentAcceptanceState {
    None,
    Accepted,
    Declined;

    companion object {
        /** A stored name that matches no state reads as None. */
        @JvmStatic
        fun fromName(name: String): DataConsentAcceptanceState =
            values().firstOrNull { it.name == name } ?: None
    }
}
