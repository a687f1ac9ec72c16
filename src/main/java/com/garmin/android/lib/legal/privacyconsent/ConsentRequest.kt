/*
 * Request body for granting a consent; Gson writes each field under the matching JSON key.
 */
package com.garmin.android.lib.legal.privacyconsent

import com.google.gson.annotations.SerializedName

data class ConsentRequest(
    @SerializedName("consentTypeId")
    val consentTypeId: String,
    @SerializedName("consentLocale")
    val consentLocale: String,
    @SerializedName("consentVersion")
    val consentVersion: String
)
