package com.garmin.smart.gix

import app.device.UnitId

/**
 * The generic sync service: sessions in which the app reads a device's items, and sessions in
 * which the device reads the app's.
 */
interface GixSessionHandler {

    /**
     * Reads the device's items of the data type that [handler] configures into a receiver that
     * [factory] creates.
     */
    suspend fun openSession(
            unitId: UnitId,
            handler: GenericSyncSession.SessionEventHandler,
            factory: GenericSyncSession.GenericSyncSessionFactory): SendResult

    /**
     * Asks the device to start a sync of [session]'s items and serves them until the device ends
     * the session.
     */
    suspend fun closeSession(
            unitId: UnitId,
            session: ItemSyncChannel): StartSyncResult

    /**
     * Only the unit is given here, unlike closeSession, which also takes the session.
     */
    suspend fun resetSession(
            unitId: UnitId)
}
