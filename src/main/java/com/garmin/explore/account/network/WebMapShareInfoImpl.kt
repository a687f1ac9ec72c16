/*
 * Maps the map-share account JSON onto FeatureToggle: the share URL serves as the auth key and
 * consent serves as the connection state.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebMapShareInfoImpl(
  @Json(name = "HasConsentedToMapShare") val isConsented: Boolean,
  @Json(name = "MapShareIsEnabled") private val isEnabled: Boolean,
  @Json(name = "MapShareUrl") val mapShareUrl: String
) : FeatureToggle {

  override fun getAuthKey(): String = mapShareUrl

  override fun isConnected(): Boolean {
    return isConsented
  }

  /**
   * The backing property is private, so this override is the only way to read it.
   */
  override fun isEnabled(): Boolean {
    return isEnabled
  }
}
