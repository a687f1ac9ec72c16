package com.garmin.android.lib.legal.privacyconsent

import com.google.gson.annotations.SerializedName

/**
 * This enum maps to the valid opt-in/opt-out strings returned
 * by the Consent API in Connect.
 */
enum class PrivacyConsentUserOption {
    /**
     * Constant names and annotated strings differ, so renaming one leaves the other unchanged.
     */
    @SerializedName("opt-in") OPT_IN,
    @SerializedName("opt-out") OPT_OUT
}
