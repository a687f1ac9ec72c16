package com.garmin.smart.gix

import com.garmin.explore.devicedefs.smart.GixServiceModel

import app.device.UnitId
import app.model.ActionKind
import app.model.RequestResult

/**
 * One suspend method per request type of GixRequestHandler; the declaration order differs
 * from that interface.
 */
interface GixRequestSender {

    suspend fun sendFirst(
            unitId: UnitId,
            gixRequest: GixServiceModel.GixRequest): RequestResult<GixServiceModel.GixResponse>

    suspend fun sendThird(
            unitId: UnitId,
            cancelSessionRequest: GixServiceModel.CancelSessionRequest): ActionKind

    suspend fun sendSecond(
            unitId: UnitId,
            itemListRequest: GixServiceModel.ItemListRequest): RequestResult<GixServiceModel.ItemListResponse>
}
