/*
 * Receives emergency messaging callbacks for a device unit and stores what they carry: SOS
 * contacts, capabilities, contact sync and message status. On sync it reads that unit's threads
 * back. Most calls are moved onto Dispatchers.IO before touching the data source. Capabilities go
 * through a callback-style saver that is bridged into a suspend call.
 */
package devices.messages

import com.garmin.explore.database.inreach.messages.tables.CapabilityDao
import com.garmin.explore.database.inreach.messages.tables.CapabilitySaver
import com.garmin.explore.deviceinteraction.messages.EmergencyMessagingDelegate
import com.garmin.explore.devicedefs.smart.Capabilities
import com.garmin.explore.devicedefs.smart.MessageServiceModel
import com.garmin.explore.devicedefs.smart.MessageStatus
import app.device.UnitId
import app.model.Message
import dagger.Lazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import ui.messages.MessagesDataSource
import java.util.UUID

class MessagingManagerDatabaseDelegateImpl(
    private val dbCapabilityDao: CapabilityDao,
    private val messagesDataSourceLazy: Lazy<MessagesDataSource>
) : EmergencyMessagingDelegate.EmergencyMessagingCallbacks {

    /**
     * Calls get() on every access, so the source is only resolved when a callback first uses it.
     */
    private val messagesDataSource: MessagesDataSource
        get() = messagesDataSourceLazy.get()

    override suspend fun onMessages(
        unitId: UnitId,
        addresses: List<MessageServiceModel.AddressModel>
    ) {
        // An empty list returns early, so the stored SOS contacts are kept rather than replaced
        // with nothing.
        if (addresses.isEmpty()) return
        withContext(Dispatchers.IO) {
            messagesDataSource.replaceSosContacts(unitId, addresses)
        }
    }

    override suspend fun onCapabilities(
        unitId: UnitId,
        capabilities: Capabilities
    ) {
        // If saveCapabilities returns COROUTINE_SUSPENDED, this waits for the saver to resume the
        // continuation; any other return value is used as the result at once. Unlike the other
        // calls, it stays on the caller's dispatcher.
        suspendCoroutineUninterceptedOrReturn<Unit> {
            CapabilitySaver.saveCapabilities(dbCapabilityDao, unitId, capabilities, it)
        }
    }

    override suspend fun onMessage(
        unitId: UnitId,
        message: Message
    ) {
        // Runs on the caller's dispatcher, with no switch to IO.
        messagesDataSource.syncContacts(unitId, message)
    }

    override suspend fun onMessagesStatusChanged(
        messageUuid: UUID,
        deviceUnitId: UnitId,
        deviceStatus: Set<MessageStatus>
    ) {
        withContext(Dispatchers.IO) {
            messagesDataSource.updateStatusForMessage(messageUuid, deviceUnitId, deviceStatus)
        }
    }

    override suspend fun onSync(
        unitId: UnitId
    ) = withContext(Dispatchers.IO) {
        messagesDataSource.getThreadsForUnit(unitId)
    }
}
