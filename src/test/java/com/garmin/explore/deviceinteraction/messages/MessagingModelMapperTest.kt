/*
 * Converts two messaging extensions to their transfer form and back, requiring each to equal the
 * original: a date-range query config, and an item reference with its request detail and metadata.
 */
package com.garmin.explore.deviceinteraction.messages

import app.kotlin.UnsignedInt
import app.model.MessageMetadata
import app.model.MessageRequestDetail
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.explore.devicedefs.smart.MessageDateRangeQuery
import com.garmin.explore.devicedefs.smart.MessagingCapability
import com.garmin.explore.devicedefs.smart.TextMessageType
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test

/** The messaging extensions of generic item transfer read back as they were written. */
class MessagingModelMapperTest {

    private val mapper = MessagingModelMapper(GdiMessageMapper(GdiTypeConverter()))

    @Test
    fun dateRangeQueryAndReferenceRoundTrip() = with(mapper) {
        // ACTIVATION has no app capability; the others travel as bits of one mask.
        val config = GixServiceModel.GixServiceExtensions.GixServiceExtension.Messaging(
            MessageDateRangeQuery(
                messagingCapabilities = setOf(MessagingCapability.CASUAL, MessagingCapability.GROUP_MESSAGING),
                dateBegin = Date(1_600_000_000_000L),
                mesgLimit = UnsignedInt(-1),
                queryType = MessageDateRangeQuery.QueryType.READ_STATUS_UPDATED,
            )
        )
        // Equality after the round trip means the capability set, start date, limit and query type
        // all came back unchanged.
        assertEquals(config, config.toDataTypeConfigExt().fromDataTypeConfigExt())

        // Random UUIDs in both parts mean a match is only possible if the UUIDs are carried
        // through.
        val reference = GixServiceModel.ItemReference.ReferenceExtension.Messaging(
            MessageRequestDetail(UUID.randomUUID(), metadataOnly = true),
            MessageMetadata(
                uuid = UUID.randomUUID(), received = true, hasLocation = false,
                typeSpecific = MessageMetadata.MessageType.TextMessage(TextMessageType.CASUAL_REFERENCE_POINT),
            ),
        )
        assertEquals(reference, reference.toGenericItemReferenceExt().fromGenericItemReferenceExt())
    }
}
