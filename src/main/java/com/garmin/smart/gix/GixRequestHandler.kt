package com.garmin.smart.gix

import com.garmin.explore.devicedefs.smart.GixServiceModel

import app.device.UnitId

/**
 * The generic item transfer requests that a device sends, one suspend method per request type.
 */
interface GixRequestHandler {

    suspend fun submitFirst(unitId: UnitId, gixRequest: GixServiceModel.GixRequest): GixServiceModel.GixResponse

    suspend fun submitSecond(unitId: UnitId, itemListRequest: GixServiceModel.ItemListRequest): GixServiceModel.ItemListResponse

    suspend fun submitThird(unitId: UnitId, cancelSessionRequest: GixServiceModel.CancelSessionRequest)
}
