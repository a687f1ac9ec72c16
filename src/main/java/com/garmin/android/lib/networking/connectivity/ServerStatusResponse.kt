/*
 * Pairs an integer server status with optional maintenance details, which default to null.
 */
package com.garmin.android.lib.networking.connectivity

data class ServerStatusResponse(
  val serverStatus: Int,
  val serverStatusData: ServerStatusData? = null
)
