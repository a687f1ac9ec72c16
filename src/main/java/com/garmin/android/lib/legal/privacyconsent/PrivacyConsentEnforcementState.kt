/*
 * Three enforcement levels, each serialized by Gson under its own name.
 */
package com.garmin.android.lib.legal.privacyconsent

import com.google.gson.annotations.SerializedName

enum class PrivacyConsentEnforcementState {
    @SerializedName("NONE") NONE,
    @SerializedName("SOFT") SOFT,
    @SerializedName("HARD") HARD
}
