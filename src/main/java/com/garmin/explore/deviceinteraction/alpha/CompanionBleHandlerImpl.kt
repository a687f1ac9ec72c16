/*
 * Asks a unit to remove its companion by sending a set-companion request with a companion id of 0
 * through the generic sync handler. A success result is ignored. A failure result rethrows its
 * cause, and any other result becomes an Exception carrying its text.
 */
package com.garmin.explore.deviceinteraction.alpha

import app.device.UnitId
import app.model.CompanionMessage
import app.model.RequestResult
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler

internal class CompanionBleHandlerImpl(
    private val smartProtobufSender: GenericSyncMessageHandler,
) : CompanionBleHandler {
    override suspend fun sendRemoveCompanionToUnitId(unitId: UnitId) {
        try {
            val response = smartProtobufSender.handleSetCompanionRequest(
                unitId,
                CompanionMessage.SetCompanionRequest(
                    companionUnitId = UnitId(0u),
                ),
            )
            // A caller can only tell success from failure by whether this suspend call returns
            // normally or throws.
            when (response) {
                is RequestResult.Success<*> -> {}

                is RequestResult.Failure -> {
                    throw response.cause
                }

                else -> {
                    throw Exception(response.toString())
                }
            }
        } catch (e: Exception) {
            throw e
        }
    }
}
