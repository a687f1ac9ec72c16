/*
 * Converts device text messages into database rows, and converts between status sets and stored
 * integer codes. groupMessages sorts a batch of messages into buckets keyed by an UnresolvedThread
 * built from the unit, emergency flag, addresses, preset and special addresses. It then turns each
 * message in a bucket into a MessageEntity through toMessageRow. statusToCode and statusesFor are
 * the two directions of the status encoding. A row keeps only one status, so a set with several
 * statuses comes back as its highest-priority one alone.
 */
package com.garmin.explore.sync.messages

import com.garmin.explore.database.inreach.messages.tables.AddressSet
import com.garmin.explore.database.inreach.messages.tables.DbMessageId
import com.garmin.explore.database.inreach.messages.tables.MessageEntity
import com.garmin.explore.database.inreach.messages.tables.SpecialAddress
import com.garmin.explore.database.inreach.messages.tables.toAddresses
import com.garmin.explore.database.inreach.messages.tables.UnresolvedThread
import com.garmin.explore.database.inreach.messages.tables.UnresolvedThreadWithMessages
import com.garmin.explore.devicedefs.smart.DeviceMessage
import com.garmin.explore.devicedefs.smart.MessageStatus
import com.garmin.explore.devicedefs.smart.TextMessageType
import app.device.UnitId
import app.model.Message
import java.util.Date
import java.util.EnumSet
import java.util.UUID

/**
 * Maps synced messages and their statuses to database rows and back.
 */
class MessageMapper {
    // Full message to database mapping
    fun statusToCode(statuses: Set<MessageStatus>?): Int =
        when {
            // Checks run in the priority order CANCELED, NOT_SENT, UNREAD, so {UNREAD, CANCELED}
            // gives 3; a null or empty set, or one holding none of these, gives 0.
            statuses?.contains(MessageStatus.CANCELED) ?: false -> 3;
            statuses?.contains(MessageStatus.NOT_SENT) ?: false -> 1;
            statuses?.contains(MessageStatus.UNREAD) ?: false -> 2;
            else -> 0
        }
    /**
     * A null set counts as having no unread status, so such a message is stored with shouldNotify
     * false.
     */
    private fun hasUnread(statuses: Set<MessageStatus>?): Boolean = statuses?.contains(MessageStatus.UNREAD) == true

    fun SyncMessageId.toTableRow() = DbMessageId(uuid, unitId)

    /**
     * Returns a row only for text message data whose received flag is set: true stores category 1
     * and false stores category 0. A null flag or any other kind of message data yields null,
     * which groupMessages drops. Missing creation or received times fall back to Date(0), and each
     * row gets a fresh random threadUuid.
     */
    private fun Message.toMessageRow(unitId: UnitId): MessageEntity? {
        (messageData as? DeviceMessage.TextMessage)?.let { data ->
            when (received) {
                true -> 1
                false -> 0
                null -> null
            }?.let { id ->
                return with (data) {
                    MessageEntity(
                        uuid = this@toMessageRow.uuid,
                        deviceUnitId = unitId,
                        category = id,
                        creationDate = createTime ?: Date(0),
                        receivedDate = receivedTime ?: Date(0),
                        appModificationDate = null,
                        deviceModificationDate = modifiedTime,
                        status = statusToCode(this@toMessageRow.status),
                        shouldNotify = hasUnread(this@toMessageRow.status),
                        content = text,

                        gpsFixType = gpsFix,
                        positionLat = location?.latitude,
                        positionLon = location?.longitude,
                        speed = speedMetersPerSecond,
                        elevation = altitudeMeters,
                        course = courseDegrees,

                        threadUuid = UUID.randomUUID(),
                        presetId = this@toMessageRow.presetId,
                        notificationId = notificationId
                    )
                }
            }
        }

        return null;
    }

    /**
     * Buckets are formed by equality of the UnresolvedThread keys and keep the order in which each
     * key first appears. A message without text data still forms a key with emergency false and
     * null addresses. Its row is then dropped by mapNotNull, so a bucket can end up with an empty
     * message list.
     */
    fun List<Message>.groupMessages(unitId: UnitId): List<UnresolvedThreadWithMessages> =
        groupBy { message ->
            (message.messageData as? DeviceMessage.TextMessage).let {
                UnresolvedThread(
                    unitId,
                    it?.type == TextMessageType.EMERGENCY,
                    it?.addresses?.let { lst -> lst.toAddresses() },
                    message.presetId,
                    it?.specialAddresses?.toSpecialAddressSet(),
                    it?.unresolvedAddresses?.toAddressFilter(),
                )
            }
        }.map { (unresolved, messages) ->
            UnresolvedThreadWithMessages(unresolved, messages.mapNotNull {
                it.toMessageRow(unitId)
            })
        }

    private fun toTableAddress(it: SpecialAddress) =
        when (it) {
            // The device message already holds the table's enum, so each constant maps to itself;
            // the when is exhaustive, so a new constant fails to compile until it is mapped here.
            SpecialAddress.MAPSHARE -> SpecialAddress.MAPSHARE
            SpecialAddress.FACEBOOK -> SpecialAddress.FACEBOOK
            SpecialAddress.TWITTER -> SpecialAddress.TWITTER
            SpecialAddress.INSTAGRAM -> SpecialAddress.INSTAGRAM
        }

    /**
     * A null or empty set maps to null rather than an empty EnumSet. EnumSet.copyOf throws
     * IllegalArgumentException on an empty collection that is not itself an EnumSet, and the
     * takeUnless check keeps that case away from it.
     */
    private fun Set<SpecialAddress>?.toSpecialAddressSet() =
        takeUnless { it.isNullOrEmpty() }?.map { toTableAddress(it) }?.let { EnumSet.copyOf(it) }
    /**
     * A null input stays null; otherwise the set of ints is wrapped in an AddressSet.
     */
    private fun Set<Int>?.toAddressFilter() = this?.let { AddressSet(it) }

    // Status code to message statuses
    fun statusesFor(status: Int): Set<MessageStatus> = when (status) {
        // Reverses statusToCode for a single status: 3, 1 and 2 each give back one status, while 0
        // and any other code give an empty set.
        3 -> setOf(MessageStatus.CANCELED);
        1 -> setOf(MessageStatus.NOT_SENT);
        2 -> setOf(MessageStatus.UNREAD);
        else -> emptySet()
    }
}
