/*
 * Exception for setup failures that may carry device info and a sync-service reference.
 */
package com.garmin.pairing.setup.connection

import sync.ExploreSyncService

import com.garmin.gfdi.DeviceInfo

open class SetupException(
    var deviceInfo: DeviceInfo? = null,
    var metadata: ExploreSyncService? = null
) : Exception()
