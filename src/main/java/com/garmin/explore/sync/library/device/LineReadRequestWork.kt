/*
 * Answers a device's line read request: the line session produces the response, its status and
 * line uuid are logged, and the listener is told about the line along with whether the returned
 * line info is outdated against the line detail the device sent.
 */
package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import app.device.UnitId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class LineReadRequestWork(
    private val session: DeviceSyncSession,
    private val request: ExploreLibrarySyncService.LineReadRequest,
    private val unitId: UnitId
) {
    suspend fun CoroutineScope.execute(): ExploreLibrarySyncService.LineReadResponse {
        ensureActive()
        session.collectionSyncState

        session.syncLogger.warn("{}: Received LineReadRequest", session.deviceInfo)

        val response = session.lineSession.onLineReadRequest(session.device.unitId, request)
        session.syncLogger.warn(
            "{}: Sending LineReadResponse with status: {}, uuid: {}",
            session.deviceInfo,
            response.status,
            response.lineInfo?.uuid,
        )

        // Missing line info gives false, so the listener then sees no active request;
        // hasActiveRequest is true only when isOutdated says so.
        val isDifferent = response.lineInfo?.let {
            with(session) { it.isOutdated(request.lineDetail, unitId) }
        } ?: false
        // The response status is mapped to the listener's read status through the session.
        session.listener.onSyncStatusChanged(
            direction = DeviceTransfer.ToDevice(session.device),
            category = SyncCategory.Line,
            lineId = response.lineInfo?.uuid,
            hasActiveRequest = isDifferent,
            syncReadStatus = session.toSyncReadStatus(response.status),
        )

        return response
    }
}
