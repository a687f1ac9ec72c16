/*
 * Round-trips a generic analytic events upload request through its protobuf bytes and checks that
 * each field of its one event comes back unchanged, including the timestamp's scale beside its
 * value.
 */
package com.garmin.net.omtanalytics.impl.upload

import com.google.protobuf.ByteString
import org.junit.Assert.assertEquals
import org.junit.Test

class GenericAnalyticEventRequestProtoTest {
    @Test
    fun uploadRequestSurvivesTheWireWithItsTimestampScale() {
        // The timestamp value only has meaning together with its scale, so both are set here and
        // both are checked after parsing.
        val request = GenericAnalyticEventRequestProto.GenericAnalyticEventsRequest.newBuilder()
            .addGenericAnalyticEvents(
                GenericAnalyticEventRequestProto.GenericAnalyticEvent.newBuilder()
                    .setEventType("app_start")
                    .setTimeStamp(
                        BclProto.DateTime.newBuilder()
                            .setScale(BclProto.TimeSpanScale.MILLISECONDS)
                            .setValue(1_700_000_000_123L)
                            .build()
                    )
                    .setZippedPayload(ByteString.copyFrom(byteArrayOf(0x1f, 0x8b.toByte(), 0)))
                    .build()
            ).build()

        // Parsing from toByteArray exercises the real wire encoding rather than reusing the built
        // object.
        val parsed = GenericAnalyticEventRequestProto.GenericAnalyticEventsRequest.parser().parseFrom(request.toByteArray())

        val event = parsed.genericAnalyticEventsList.single()
        assertEquals("app_start", event.eventType)
        assertEquals(BclProto.TimeSpanScale.MILLISECONDS, event.timeStamp.scale)
        assertEquals(1_700_000_000_123L, event.timeStamp.value)
        // ByteString equality compares content, so every payload byte must come back, including
        // the trailing zero.
        assertEquals(ByteString.copyFrom(byteArrayOf(0x1f, 0x8b.toByte(), 0)), event.zippedPayload)
    }
}
