package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId
import app.device.unitIdUnsignedValue
import app.model.LatLng
import app.model.NavigationMessage
import com.garmin.explore.devicedefs.smart.NavigationType
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * @see NavigationManagerImpl.start
 */
internal suspend fun CoroutineScope.startNavigationOnUnits(
    impl: NavigationManagerImpl,
    unitIds: List<UnitId>,
    type: NavigationType,
    uuid: UUID?,
    point: LatLng?,
    destinationName: String?
): Map<UnitId, NavigationMessage.StartNavigationResponse?> {
    // Reset timeout timers for all units
    unitIds.forEach(impl::callResetTimeoutTimer)
    // Initiate all requests to start navigation on units
    val jobs = unitIds.map { unitId ->
        unitId to async {
            // All jobs are started before any is awaited, so the units are contacted concurrently
            // within the receiver scope.
            impl.startNavigationOnSingleDevice(unitId, type, uuid, point, destinationName)
        }
    }
    // Collect the jobs by unit id.
    impl.startNavigationJobs.putAll(jobs.map { (unitId, job) ->
        unitId.unitIdUnsignedValue() to job
    })
    // await completion of start navigation requests for units
    val responses = jobs.associate { (unitId, job) ->
        unitId to job.await()
    }
    // Release start navigation jobs of the units.
    unitIds.forEach { unitId ->
        impl.startNavigationJobs.remove(unitId.unitIdUnsignedValue())
    }

    // Jobs stay listed in startNavigationJobs, keyed by unsigned unit value, until every unit has
    // answered. A null value marks a unit whose request failed, and duplicate unit ids collapse to
    // one entry.
    return responses
}
