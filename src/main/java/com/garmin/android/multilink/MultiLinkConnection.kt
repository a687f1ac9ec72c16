package com.garmin.android.multilink

/**
 * A single connection managed by MultiLink.
 */
interface MultiLinkConnection {

  /**
   * Determine if the connection is reliable.
   */
  fun isReliable(): Boolean
}
