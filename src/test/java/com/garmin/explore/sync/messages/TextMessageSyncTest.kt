/*
 * Runs a whole device-to-app message sync through the generic sync service. It uses a device that
 * lists one message and returns it when asked, a classifier that records what it is handed, and a
 * sync history held in a map. Control goes from the list request to the item request, and then the
 * receiver's data source hands the mapped thread to the classifier. The second test runs the sync
 * twice over one history to show that the recorded end of one pass becomes the start of the next
 * pass's date range.
 */
package com.garmin.explore.sync.messages

import app.device.UnitId
import app.model.ActionKind
import app.model.Message
import app.model.MessageMetadata
import app.model.RequestResult
import com.garmin.explore.database.inreach.messages.dao.InReachMessageSyncHistoryDaoImpl
import com.garmin.explore.database.inreach.messages.tables.InReachSyncHistoryEntity
import com.garmin.explore.database.inreach.messages.tables.UnresolvedThreadWithMessages
import com.garmin.explore.devicedefs.smart.DeviceMessage
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemPayload
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemReference
import com.garmin.smart.gix.GenericSyncFactory
import com.garmin.smart.gix.GixRequestSender
import com.garmin.smart.gix.SendResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date
import java.util.UUID

/**
 * The inReach messages of a device read into the app: the app's sync service (GenericSyncFactory)
 * opens a session with the message config of InReachAppToDeviceGenericSyncService and a
 * TextMessageSyncReceiver, whose data source hands the device's messages to the classifier.
 */
class TextMessageSyncTest {
    private val unitId = UnitId(7u)
    private val uuid = UUID(1, 2)
    /**
     * The received flag is true, since a message without one is not stored as a thread (see
     * MessageMapperTest).
     */
    private val message = Message(uuid, true, null, DeviceMessage.TextMessage(addresses = listOf("a@b.c"), text = "hi"), null)

    /** The device: lists one message and sends it when asked; records the message config it got. */
    private inner class Device : GixRequestSender {
        // Collects the config of each list request, one per sync run, so the second test can
        // compare runs by index.
        val configs = mutableListOf<GixServiceModel.GixServiceExtensions?>()
        val asked = mutableListOf<ItemReference>()

        override suspend fun sendSecond(unitId: UnitId, itemListRequest: GixServiceModel.ItemListRequest): RequestResult<GixServiceModel.ItemListResponse> {
            configs += itemListRequest.config
            // Every list answer names the same uuid, modified at 5 ms, whatever date range was
            // asked for.
            val listed = ItemReference(null, ItemReference.ReferenceExtension.Messaging(null, MessageMetadata(uuid, modifiedTime = Date(5))))
            return RequestResult.Success(GixServiceModel.ItemListResponse(GixServiceModel.ItemListResponseStatus.SUCCESS, null, 3u, listOf(listed), null, null))
        }

        override suspend fun sendFirst(unitId: UnitId, gixRequest: GixServiceModel.GixRequest): RequestResult<GixServiceModel.GixResponse> {
            // Records every reference the session asks for, and the first test expects exactly
            // one.
            asked += gixRequest.items
            return RequestResult.Success(GixServiceModel.GixResponse(GixServiceModel.ItemResponseStatus.SUCCESS, sessionId = 3u,
                items = listOf(ItemPayload(null, null, ItemPayload.GenericItemExtension.Messaging(message, null)))))
        }

        override suspend fun sendThird(unitId: UnitId, cancelSessionRequest: GixServiceModel.CancelSessionRequest) = ActionKind.Stop
    }

    /** The classifier: every listed message is missing from the database; keeps what it is given. */
    private class Classifier : MessageSyncClassifier {
        val threads = mutableListOf<Any?>()
        override suspend fun classify(incomingItems: List<*>, databaseItems: List<*>): MessageSyncClassifier.DeviceModificationDateUuidSyncClassification<*, *> {
            threads.addAll(incomingItems)
            return MessageSyncClassifier.DeviceModificationDateUuidSyncClassification<Any, Any>(emptyList(), emptyList(), emptyList())
        }

        /**
         * Puts every key of the device's map into the middle list, so every listed message counts
         * as missing from the database.
         */
        override suspend fun classifyDevice(unitId: UnitId, messages: Map<*, *>) =
            MessageSyncClassifier.DeviceModificationDateUuidSyncClassification<Any?, Any>(emptyList(), messages.keys.toList(), emptyList())
    }

    private class HistoryRoom : InReachMessageSyncHistoryDaoImpl.SyncHistoryRoomDao {
        /**
         * Keeps one row per unit and replaces it on insert, so the second sync reads the row the
         * first one wrote.
         */
        val rows = mutableMapOf<UnitId, InReachSyncHistoryEntity>()
        override suspend fun getSyncHistory(unitId: UnitId) = rows[unitId]
        override suspend fun deleteSyncHistory(unitId: UnitId) { rows.remove(unitId) }
        override suspend fun insertSyncHistory(item: InReachSyncHistoryEntity) { rows[item.unitId] = item }
    }

    private fun sync(device: Device, history: InReachMessageSyncHistoryDaoImpl, classifier: Classifier): SendResult = runBlocking {
        // Any error the factory reports fails the test at once.
        val factory = GenericSyncFactory(device) { throw AssertionError(it) }
        val service = factory.createSyncService(factory.createComponents())
        // The data source gets the classifier and the mapper, so the thread the classifier sees is
        // the mapper's output.
        val source = IncomingInReachMessageDataSourceFactory({ classifier }, MessageMapper())
        service.openSession(unitId, InReachAppToDeviceGenericSyncService(history), TextMessageSyncReceiverFactory(source, history))
    }

    @Test
    fun aMessageListedByTheDeviceIsRequestedWholeAndHandedOnAsAThreadOfTheUnit() {
        val classifier = Classifier()
        val device = Device()

        assertEquals(SendResult.Aborted, sync(device, InReachMessageSyncHistoryDaoImpl(HistoryRoom()), classifier))

        // The single item request carries the listed uuid with metadataOnly false, so the whole
        // message is fetched.
        val detail = device.asked.single().messaging!!.requestDetail!!
        assertEquals(uuid, detail.uuid)
        assertEquals(false, detail.metadataOnly)
        // The classifier receives one thread, built for the session's unit, that holds the fetched
        // message's text.
        val thread = classifier.threads.single() as UnresolvedThreadWithMessages
        assertEquals(unitId, thread.unresolvedThread.deviceUnitId)
        assertEquals("hi", thread.messages.single().content)
    }

    @Test
    fun aCompletedSyncIsRecordedSoTheNextOneStartsWhereItEnded() {
        val history = InReachMessageSyncHistoryDaoImpl(HistoryRoom())
        val device = Device()

        sync(device, history, Classifier())
        // Each run's list request carries a date range query: index 0 is from the first run and
        // index 1 from the second.
        val firstRange = device.configs[0]!!.messaging!!.dateRangeQuery!!
        sync(device, history, Classifier())
        val secondRange = device.configs[1]!!.messaging!!.dateRangeQuery!!

        // With no history, the first range has no start. The second range starts exactly where the
        // first ended and does not end before it starts.
        assertNull(firstRange.dateBegin)
        assertEquals(firstRange.dateEnd, secondRange.dateBegin)
        assertTrue(!secondRange.dateEnd!!.before(secondRange.dateBegin))
    }
}
