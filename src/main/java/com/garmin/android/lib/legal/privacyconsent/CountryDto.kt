/*
 * Gson fills this from the JSON country key; getUserLocation returns it.
 */
package com.garmin.android.lib.legal.privacyconsent

import com.google.gson.annotations.SerializedName

data class CountryDto(
    @SerializedName("country")
    val country: String
)
