/*
 * Carries maintenance card and banner messages and whether each may be dismissed; all default to
 * empty text or false.
 */
package com.garmin.android.lib.networking.connectivity

data class ServerStatusData(
  val maintenanceCardMessage: String = "",
  val maintenanceBannerMessage: String = "",
  val cardDismissible: Boolean = false,
  val bannerDismissible: Boolean = false
)
