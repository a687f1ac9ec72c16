package com.garmin.explore.deviceinteraction.pairing

import app.device.UnitId
import io.reactivex.Completable

/**
 * The library database's side of pairing and device sync. onPairingStarted and getPairingEvents
 * return at once; the others suspend.
 */
interface CollectionDatabaseDelegate {
    fun onPairingStarted(unitId: UnitId)

    fun getPairingEvents(): Completable

    suspend fun deleteDeviceSuspended(unitId: UnitId)

    suspend fun checkForActiveCollection(unitId: UnitId): Boolean

    suspend fun clearPairings()
}
