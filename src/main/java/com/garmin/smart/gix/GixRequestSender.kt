package com.garmin.smart.gix

import com.garmin.explore.devicedefs.smart.GixServiceModel

import app.device.UnitId

/**
 * One suspend method per request type of GixRequestHandler; the declaration order differs
 * from that interface.
 */
interface GixRequestSender {

    suspend fun sendFirst(
            unitId: UnitId,
            gixRequest: GixServiceModel.GixRequest): Any?

    suspend fun sendThird(
            unitId: UnitId,
            cancelSessionRequest: GixServiceModel.CancelSessionRequest): Any?

    suspend fun sendSecond(
            unitId: UnitId,
            itemListRequest: GixServiceModel.ItemListRequest): Any?
}
