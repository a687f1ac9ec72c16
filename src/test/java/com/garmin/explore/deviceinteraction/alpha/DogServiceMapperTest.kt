package com.garmin.explore.deviceinteraction.alpha

import app.device.UnitId
import app.model.CompanionMessage
import app.smart.DogServiceExtensions
import com.garmin.proto.generated.GDIDog
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A companion request leaves in the Smart envelope with the unit id as a signed ESN, and the
 * device's answer maps back to the same unit id.
 */
class DogServiceMapperTest {

    private val mapper = DogServiceMapper()

    @Test
    fun companionRequestAndAnswerKeepTheUnsignedUnitId() {
        val unitId = UnitId(4_294_967_295u)

        val smart = mapper.toSmartMessage(CompanionMessage.SetCompanionRequest(unitId))
        val sentEsn = DogServiceExtensions.fromSmart(smart).setCompanionRequest.newEsn
        assertEquals(-1, sentEsn)

        val answer = GDIDog.DogService.newBuilder()
            .setGetCompanionResponse(GDIDog.GetCompanionResponse.newBuilder().setCompanionEsn(sentEsn))
            .build()
        assertEquals(CompanionMessage.GetCompanionResponse(unitId), mapper.parseDogService(answer))
    }
}
