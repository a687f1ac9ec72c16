/*
 * Pairs a URL with the raw JSON string associated with it.
 */
package com.garmin.android.library.mobileauth.model

import java.net.URL

data class GCUserProfileRetrieverResponse(val url: URL, val jsonStr: String)
