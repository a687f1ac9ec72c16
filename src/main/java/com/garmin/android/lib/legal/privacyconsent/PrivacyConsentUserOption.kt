package com.garmin.android.lib.legal.privacyconsent

import gd.c_2

/**
 * This enum maps to the valid opt-in/opt-out strings returned
 * by the Consent API in Connect.
 */
enum class PrivacyConsentUserOption {
    /**
     * Constant names and annotated strings differ, so renaming one leaves the other unchanged.
     */
    @c_2("opt-in") OPT_IN,
    @c_2("opt-out") OPT_OUT
}
