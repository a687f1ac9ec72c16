/*
 * One consent entry: a ConsentType read from ConsentTypeId and a ConsentState read from State,
 * both non-null.
 */
package com.garmin.explore.region.network

import com.garmin.explore.account.network.ConsentState
import com.garmin.explore.account.network.ConsentType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Consents(
	@Json(name = "ConsentTypeId") val consentTypeId: ConsentType,
	@Json(name = "State") val state: ConsentState
)
