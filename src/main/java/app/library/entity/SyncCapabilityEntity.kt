/*
 * Records one sync capability that a device unit reports.
 */
package app.library.entity

import app.device.UnitId

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService

data class SyncCapabilityEntity constructor(
        val id: Long = 0,

        val deviceUnitId: UnitId,

        val capability: ExploreLibrarySyncService.SyncCapability
)
