/*
 * Holds a response code and an optional JSON body, defaulting to null.
 */
package com.garmin.android.library.mobileauth.model

data class GCUserTokenValidatorResponse(val responseCode: Int, val jsonStr: String? = null)
