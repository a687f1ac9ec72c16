/*
 * Translates dog-service protobuf messages to and from CompanionMessage values. Incoming services
 * go through parseDogService, which hands each response type to its own mapper. Outgoing messages
 * go through toSmartMessage, which builds a DogService builder and passes it to
 * DogServiceExtensions.wrap. Unit ids cross the wire as 32-bit ints: esnToUnitId reads them as
 * unsigned, and unitIdToUnsignedInt packs them back into signed Int bits. The class holds no
 * state.
 */
package com.garmin.explore.deviceinteraction.alpha

import app.device.UnitId
import app.device.unitIdUnsignedValue
import app.model.CompanionMessage
import app.smart.DogServiceExtensions
import com.garmin.proto.generated.GDIDog
import com.garmin.proto.generated.GDISmartProto
import com.google.common.primitives.UnsignedInteger

class DogServiceMapper {

    /**
     * The get response is checked before the set one, and a service carrying neither yields null.
     */
    fun parseDogService(service: GDIDog.DogService): CompanionMessage? {
        return when {
            service.hasGetCompanionResponse() ->
                mapGetCompanionResponse(service.getCompanionResponse)
            service.hasSetCompanionResponse() ->
                mapSetCompanionResponse(service.setCompanionResponse)
            else -> null
        }
    }

    fun mapGetCompanionResponse(
        protobufMessage: GDIDog.GetCompanionResponse
    ): CompanionMessage.GetCompanionResponse {
        // A missing ESN gives a null companion id rather than unit id 0.
        val companionUnitId =
            if (protobufMessage.hasCompanionEsn()) esnToUnitId(protobufMessage.companionEsn) else null
        return CompanionMessage.GetCompanionResponse(companionUnitId)
    }

    fun mapSetCompanionResponse(
        protobufMessage: GDIDog.SetCompanionResponse
    ): CompanionMessage.SetCompanionResponse {
        // An absent success flag is reported as false, the same as an explicit failure.
        val success = if (protobufMessage.hasSuccess()) protobufMessage.success else null
        return CompanionMessage.SetCompanionResponse(success ?: false)
    }

    fun unitIdToUnsignedInt(unitId: UnitId): Int {
        val value = unitId.unitIdUnsignedValue()
        value.coerceIn(0L..UnsignedInteger.MAX_VALUE.toLong())
        // toInt keeps the low 32 bits, so 3000000000 becomes -1294967296 on the wire.
        return UnsignedInteger.valueOf(value).toInt()
    }

    /**
     * Only SetCompanionRequest fills a field; any other message returns an empty builder.
     */
    fun buildDogService(message: CompanionMessage): GDIDog.DogService.Builder {
        val dogService = GDIDog.DogService.newBuilder()
        return when (message) {
            is CompanionMessage.SetCompanionRequest -> {
                buildSetCompanionRequest(message)?.let { dogService.setSetCompanionRequest(it) }
                dogService
            }
            else -> {
                dogService
            }
        }
    }

    fun buildSetCompanionRequest(
        setCompanionRequest: CompanionMessage.SetCompanionRequest
    ): GDIDog.SetCompanionRequest? {
        return GDIDog.SetCompanionRequest.newBuilder()
            .setNewEsn(unitIdToUnsignedInt(setCompanionRequest.companionUnitId))
            .build()
    }

    fun toSmartMessage(dogServiceMessage: CompanionMessage): GDISmartProto.Smart {
        return DogServiceExtensions.wrap(buildDogService(dogServiceMessage))
    }

    /**
     * toUInt reinterprets the bits, so an ESN of -1 becomes unit id 4294967295.
     */
    fun esnToUnitId(esn: Int): UnitId = UnitId(esn.toUInt())
}
