package ui.messages

import android.content.Context
import app.device.UnitId
import app.di4.TextMessageModel
import app.model.LatLng
import app.model.Message
import com.garmin.account.AccountManager
import com.garmin.account.AppInfo
import com.garmin.account.database.RegisteredDevice
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.database.inreach.messages.dao.AllContacts
import com.garmin.explore.database.inreach.messages.dao.ContactsDao
import com.garmin.explore.database.inreach.messages.dao.MessagesDao
import com.garmin.explore.database.inreach.messages.dao.findMatchingThread
import com.garmin.explore.database.inreach.messages.dao.getMessageThreads
import com.garmin.explore.database.inreach.messages.dao.getUnreadMessageThreads
import com.garmin.explore.database.inreach.messages.dao.resolveThreadsWithAddresses
import com.garmin.explore.database.inreach.messages.tables.DbMessageId
import com.garmin.explore.database.inreach.messages.tables.MessageEntity
import com.garmin.explore.database.inreach.messages.tables.SpecialAddress
import com.garmin.explore.database.inreach.messages.tables.ThreadEntity
import com.garmin.explore.database.inreach.messages.tables.ThreadHolder
import com.garmin.explore.database.inreach.messages.tables.UnresolvedThread
import com.garmin.explore.database.inreach.messages.tables.toThreadEntity
import com.garmin.explore.devicedefs.smart.MessageServiceModel
import com.garmin.explore.devicedefs.smart.MessageStatus
import com.garmin.explore.devicedefs.smart.SendEmergencyMessageResponseStatus
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.messages.EmergencyMessagingDelegate
import com.garmin.explore.sync.messages.MessageMapper
import devices.messages.MessengerIntegrationService
import devices.toUnitId
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.Date
import java.util.EnumSet
import java.util.Optional
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import ui.feedback.FeedbackTriggersRepository
import ui.messages.contacts.AddressFormatter
import ui.messages.contacts.ContactsRepository
import ui.messages.entry.MessageLocationInfo
import ui.messages.models.AddressModel
import ui.messages.models.ContactItemModel
import ui.messages.models.MessageItemModel
import ui.messages.models.MessageListItem
import ui.messages.models.ThreadItemModel
import ui.messages.models.ThreadWithMessagesModel
import ui.messages.models.allAddresses
import ui.messages.models.toContactItems
import ui.messages.models.toContactRow
import ui.messages.models.toThreadItemModel

/**
 * The messaging store: the message and thread tables, the contacts, and the device's messaging
 * delegate. Built by [MessagesDataSourceFactory] from its fifteen stores, in the same order.
 */
class MessagesDataSource(
    private val contactsDao: ContactsDao,
    internal val messagesDao: MessagesDao,
    private val deviceManager: ExploreDeviceManager,
    internal val messagingManager: EmergencyMessagingDelegate,
    private val appInfo: AppInfo,
    internal val dbAdapter: MessageMapper,
    private val addressFormatter: AddressFormatter,
    private val contactsRepository: ContactsRepository,
    private val accessTokenRetriever: AccountManager.ExploreAccessTokenRetriever,
    private val registeredDeviceDao: RegisteredDeviceDao,
    private val context: Context,
    private val gcmCacheDevicesDao: GcmCacheDevicesDao,
    private val analyticsTracker: AnalyticsEventTracker,
    private val feedbackTriggersRepository: FeedbackTriggersRepository,
    private val messengerIntegrationService: MessengerIntegrationService,
) {

    /**
     * Stores a new outgoing text in the thread (a preset's with its id). It is stored with status 4
     * (waiting for the device), which the messaging manager sends at the device's next sync step.
     */
    suspend fun sendMessage(
        threadUuid: UUID,
        text: String,
        date: Date,
        locationInfo: MessageLocationInfo?,
        unitId: UnitId,
        presetId: Int? = null,
    ): Boolean {
        messagesDao.upsertMessage(newMessage(threadUuid, text, date, locationInfo, unitId, presetId))
        return true
    }

    /** The stored thread that the unresolved one matches, or a new thread stored for it. */
    fun resolveThread(unresolvedThread: UnresolvedThread): ThreadEntity =
        messagesDao.findMatchingThread(unresolvedThread)
            ?: unresolvedThread.toThreadEntity().also { messagesDao.insertThreadSync(it) }

    /** Stores a message that the device sent, in the thread of its addresses. */
    suspend fun syncContacts(unitId: UnitId, message: Message) {
        with(dbAdapter) { listOf(message).groupMessages(unitId) }.forEach { group ->
            val thread = resolveThread(group.unresolvedThread)
            group.messages.forEach { messagesDao.upsertMessage(it.copy(threadUuid = thread.uuid)) }
        }
    }

    /** Stores the statuses that the device reports for one message. */
    suspend fun updateStatusForMessage(messageUuid: UUID, deviceUnitId: UnitId, deviceStatus: Set<MessageStatus>) {
        receiveMessageStatuses(mapOf(DbMessageId(messageUuid, deviceUnitId) to deviceStatus))
    }

    /** The thread's messages, which this marks read (as the device is then told). */
    fun getThreadMessages(threadUuid: UUID): Single<List<MessageEntity>> =
        Single.fromCallable { messagesDao.getThreadMessages(threadUuid, Date()) }

    /** Deletes the threads and their messages; false when that fails. */
    suspend fun deleteThreads(threadUuids: Collection<Serializable>): Boolean = withContext(Dispatchers.IO) {
        runCatching {
            val threads = threadUuids.filterIsInstance<UUID>().mapNotNull { messagesDao.getThreadSync(it) }
            messagesDao.deleteMessages(messagesDao.processMessages(threads).map { it.first })
        }.isSuccess
    }

    /** The thread with its messages, each time either changes. */
    fun observeThreadWithMessages(threadUuid: UUID): Flowable<ThreadHolder> =
        messagesDao.observeThreadWithMessages(threadUuid)

    /** The thread with its messages, marked guest while its device is not connected; again on each change. */
    fun getMessageThread(threadUuid: UUID): Observable<ThreadWithMessagesModel> =
        Observable.combineLatest(observeThreadWithMessages(threadUuid).toObservable(), deviceManager.observeConnectedDevices()) { holder, connectedDevices ->
            ThreadWithMessagesMapper.toThreadWithMessagesModel(holder, connectedDevices)
        }

    /** The unit's emergency thread with its messages; none while the unit has no such thread. */
    fun getEmergencyMessageThread(unitId: UnitId): Maybe<ThreadHolder> =
        Maybe.fromCallable<ThreadEntity> { messagesDao.getEmergencyThread(unitId) }
            .flatMap { observeThreadWithMessages(it.uuid).firstElement() }

    /** Marks every unread message of the thread read and clears its notification id. */
    fun markThreadAsRead(thread: ThreadItemModel) {
        messagesDao.getThreadMessages(thread.uuid, Date())
        messagesDao.updateThreadReadState(thread.uuid, null)
    }

    /** Sends the device the status of each message, one call per device. */
    suspend fun sendMessageStatusNotification(messages: List<MessageEntity>) =
        MessagesDataSourceSendMessageStatusNotification(messages, this).send()

    /** Stores the statuses that a device reports for its messages; the count of updated rows. */
    suspend fun receiveMessageStatuses(statusByDbId: Map<DbMessageId, Set<MessageStatus>>): Int =
        MessagesDataSourceReceiveMessageStatuses(this, statusByDbId).receive()

    /** The remaining size of a message to the addresses, asked of the device when there is one. */
    suspend fun getMaxMessageSize(
        deviceUnitId: UnitId?,
        isEmergency: Boolean,
        rawAddresses: List<String>?,
        unresolvedAddresses: List<Int>?,
        specialAddresses: EnumSet<SpecialAddress>?,
    ): UInt = getMaxMessageSize(
        this,
        deviceUnitId,
        isEmergency,
        rawAddresses.orEmpty(),
        unresolvedAddresses.orEmpty(),
        specialAddresses ?: EnumSet.noneOf(SpecialAddress::class.java),
    )

    /**
     * Each address of the thread as the contact that holds it, or as a bare address of the type
     * it reads as when no contact holds it.
     */
    fun matchContactsToThread(thread: ThreadEntity, allContacts: AllContacts): List<AddressModel> {
        val contactAddresses = allContacts.toContactItems().flatMap { it.allAddresses() }
        return thread.addresses?.set.orEmpty().map { address ->
            contactAddresses.firstOrNull { it.address.equals(address.value, ignoreCase = true) }
                ?: AddressModel(address.value, null, addressFormatter.classifyAddress(address.value))
        }
    }

    /** The stored message, again on each change (the DAO's `observeThread` reads the message row by uuid). */
    fun observeMessage(messageUuid: UUID): Observable<MessageItemModel> =
        messagesDao.observeThread(messageUuid).map(MessageItemModelMapper::toMessageItemModel).toObservable()

    /** Deletes the message; false when that fails. */
    suspend fun deleteMessage(messageUuid: UUID): Boolean = withContext(Dispatchers.IO) {
        runCatching { messagesDao.deleteMessage(messageUuid) }.isSuccess
    }

    /** The thread's addresses matched to the contacts, each time the thread or a contact changes. */
    fun getAddressModelsForThread(threadUuid: UUID): Flowable<List<AddressModel>> =
        Flowable.combineLatest(messagesDao.getThread(threadUuid), contactsDao.observeCombinedContacts()) { thread, allContacts ->
            AddressModelsResolver(this, thread).resolveAddressModels(allContacts)
        }

    /** The app's and the phone's contacts, again on each change. */
    fun getExploreAndPhoneContacts(): Observable<List<ContactItemModel>> =
        contactsDao.observeCombinedContacts().map { it.toContactItems() }.toObservable()

    /** Stores the contacts that a new message went to, as [onContactReadPermissionsGranted] stores the phone's. */
    suspend fun saveContacts(contacts: List<ContactItemModel>) = withContext(Dispatchers.IO) {
        contacts.forEach { contactsDao.addPhoneContact(it.toContactRow()) }
    }

    /** With contacts readable, stores the phone's contacts beside the app's own. */
    suspend fun onContactReadPermissionsGranted() = withContext(Dispatchers.IO) {
        contactsRepository.loadContacts().forEach { contactsDao.addPhoneContact(it.toContactRow()) }
    }

    /** Asks the device to start an emergency with the text; true when the device answers Ok. */
    suspend fun sendEmergencyMessageRequest(unitId: UnitId, text: String): Boolean =
        messagingManager.sendEmergencyMessageRequest(unitId, text = text, isEmergency = true) ==
            SendEmergencyMessageResponseStatus.Ok

    /** Asks the device to cancel its emergency; the device's answer, none without one. */
    suspend fun sendCancelEmergencyMessagingRequest(unitId: UnitId) = messagingManager.cancelEmergency(unitId)

    /** Without a device, a message may hold the full size. */
    fun calculateRemainingCharacters(
        rawAddresses: List<String>,
        unresolvedAddresses: List<Int>,
        specialAddresses: EnumSet<SpecialAddress>,
    ): Int = MAX_MESSAGE_SIZE

    /** The device takes the same special addresses that the tables store. */
    fun toDeviceSpecialAddresses(specialAddresses: EnumSet<SpecialAddress>): Set<SpecialAddress> =
        specialAddresses.toSet()

    /**
     * The device's statuses, with the read state that the app stored: a message the app has read
     * stays read, an unread one stays unread.
     */
    fun applyUnreadStatus(stored: Set<MessageStatus>, received: Set<MessageStatus>): Set<MessageStatus> =
        if (MessageStatus.UNREAD in stored) received + MessageStatus.UNREAD else received - MessageStatus.UNREAD

    /**
     * A stored message as the status notification that the messaging manager sends the device.
     * Each unresolved address code of the thread goes with the thread's addresses.
     */
    fun toServiceModel(message: MessageEntity): MessageServiceModel.MessageStatusNotification {
        val thread = messagesDao.getThreadSync(message.threadUuid)
        val addresses = thread?.addresses?.set.orEmpty().map { it.value }
        return MessageServiceModel.MessageStatusNotification(
            uuid = message.uuid,
            status = dbAdapter.statusesFor(message.status),
            gpsFix = message.gpsFixType,
            location = if (message.positionLat != null && message.positionLon != null) {
                LatLng(message.positionLat, message.positionLon)
            } else {
                null
            },
            altitude = message.elevation?.toFloat(),
            course = message.course?.toFloat(),
            speed = message.speed?.toFloat(),
            modifiedTime = message.deviceModificationDate,
            resolvedAddresses = thread?.unresolvedAddresses?.set.orEmpty().map {
                MessageServiceModel.AddressModel(it, addresses)
            },
        )
    }

    /**
     * The addresses that the device resolved for the unit's threads' address codes: the threads
     * take them (`resolveThreadsWithAddresses`), and the codes left are still unresolved.
     */
    suspend fun replaceSosContacts(unitId: UnitId, addresses: List<MessageServiceModel.AddressModel>) =
        messagesDao.resolveThreadsWithAddresses(unitId, addresses)

    /**
     * The unit's messages that were stored while it was away (status 4, waiting for the device),
     * each with its thread's addresses, for the messaging manager to send at the device's sync.
     */
    fun getThreadsForUnit(unitId: UnitId): List<TextMessageModel> =
        messagesDao.getMessageThreads(unitId).flatMap { holder ->
            val thread = holder.thread ?: return@flatMap emptyList()
            holder.messages.map { message ->
                TextMessageModel(
                    messageUuid = message.uuid,
                    status = dbAdapter.statusesFor(message.status),
                    isEmergencyText = thread.isEmergency,
                    presetMessageId = message.presetId ?: thread.presetId,
                    addresses = thread.addresses?.set.orEmpty().map { it.value },
                    specialAddresses = thread.specialAddresses,
                    deviceUnitId = unitId,
                    messageText = message.content.orEmpty(),
                    positionLat = message.positionLat,
                    positionLon = message.positionLon,
                    createTime = message.creationDate,
                    altitude = message.elevation?.toFloat(),
                    course = message.course?.toFloat(),
                    speed = message.speed?.toFloat(),
                    fixType = message.gpsFixType,
                    unresolvedAddresses = thread.unresolvedAddresses?.set,
                    isMapShareText = thread.specialAddresses?.contains(SpecialAddress.MAPSHARE) == true,
                )
            }
        }

    /**
     * The threads with unread messages (status 2), each with its addresses matched to the contacts
     * and marked guest when its device is not connected, each time one of them changes.
     */
    fun threadsWithMessages(): Observable<List<ThreadWithMessagesModel>> =
        Observable.combineLatest(
            Flowable.combineLatest(messagesDao.getUnreadMessageThreads(), contactsDao.observeCombinedContacts()) { holders, allContacts ->
                holders.mapNotNull { holder -> holder.thread?.let { holder to matchContactsToThread(it, allContacts) } }
            }.toObservable(),
            deviceManager.observeConnectedDevices(),
        ) { threads, connectedDevices -> UnreadThreadModelsMapper.toUnreadThreadModels(threads, connectedDevices) }

    /**
     * The threads list: each thread's latest message (newest first), its addresses matched to the
     * contacts, its status suppressed for a preset while its device is not connected; again on
     * each change.
     */
    val threadListItems: Observable<List<MessageListItem.MessageThreadListItemModel>>
        get() = Observable.combineLatest(
            Flowable.combineLatest(messagesDao.observeThreadOverviews(), contactsDao.observeCombinedContacts()) { overviews, allContacts ->
                overviews.map { it to matchContactsToThread(it.thread, allContacts) }
            }.toObservable(),
            deviceManager.observeConnectedDevices(),
        ) { overviews, connectedDevices -> ThreadListItemsMapper.toThreadListItems(overviews, connectedDevices) }

    /**
     * The messaging device: the current account's inReach-capable, paired device that is not
     * delegated to the messenger app ([DefaultDeviceSelector]); again on each change.
     */
    @Suppress("UNCHECKED_CAST")
    val defaultMessagingDevice: Observable<Optional<RegisteredDevice>>
        get() = accessTokenRetriever.getAccessTokenUiModel().switchMap { account ->
            Observable.combineLatest(
                if (account.isPresent) registeredDeviceDao.getAllByCustomerIdMaybe(account.get().customerId) else Observable.just(emptyList()),
                gcmCacheDevicesDao.getPairedDevicesStream().map { it.orEmpty() },
                messengerIntegrationService.getUnitIdsObservable(),
            ) { registered, paired, delegated ->
                DefaultDeviceSelector.selectDefaultDevice(registered, paired, account, delegated) as Optional<RegisteredDevice>
            }
        }

    /** The messaging device now ([defaultMessagingDevice]'s current value); null when there is none. */
    suspend fun getCurrentDevice(): RegisteredDevice? = defaultMessagingDevice.firstOrError().await().orElse(null)

    /**
     * Resets the messages still pending (status 1) that were created up to now
     * (`MessagesDao.resetStatusBefore`).
     */
    fun purgeStaleMessages(): Completable =
        Completable.fromAction { messagesDao.resetStatusBefore(System.currentTimeMillis()) }
            .subscribeOn(Schedulers.io())

    /**
     * Rows for the devices' stored emergency threads that [threads] doesn't hold (a thread with no
     * message has no row of its own).
     */
    fun createSosThreadItems(
        unitIds: List<UnitId>,
        threads: List<ThreadItemModel>,
    ): List<MessageListItem.MessageThreadListItemModel> =
        unitIds.filter { unitId -> threads.none { it.isEmergency && it.deviceUnitId.toUnitId() == unitId } }
            .mapNotNull { messagesDao.getEmergencyThread(it) }
            .map { thread ->
                MessageListItem.MessageThreadListItemModel(
                    thread = thread.toThreadItemModel(),
                    lastMessageStatus = null,
                    lastMessageContent = null,
                    lastMessageCreationDate = Date(),
                    lastMessageReceivedDate = null,
                    addresses = emptyList(),
                )
            }

    /**
     * The messages given no longer ask for a notification. Only unread messages that still ask
     * are written, so a list already notified changes nothing.
     */
    fun markAsNotified(messageUuids: List<UUID>) {
        val uuids = messageUuids.toSet()
        val toMark = messagesDao.observeMessagesWithStatusTwo().blockingFirst()
            .filter { it.shouldNotify && it.uuid in uuids }
        if (toMark.isNotEmpty()) {
            messagesDao.updateMessages(toMark.map { it.copy(shouldNotify = false) })
        }
    }

    /** Whether the message's notification was posted (it holds a notification id). */
    suspend fun hasNotification(messageUuid: UUID): Boolean = messagesDao.hasNotification(messageUuid)

    /** The id for the next message notification: one above the highest stored. */
    suspend fun getNextNotificationId(): Int = (messagesDao.getMaxNotificationId() ?: 0) + 1

    /** Stores the id of the notification posted for the message. */
    suspend fun setMessageNotificationId(messageUuid: UUID, notificationId: Int) =
        messagesDao.updateNotificationId(messageUuid, notificationId)

    private fun newMessage(
        threadUuid: UUID,
        text: String,
        date: Date,
        locationInfo: MessageLocationInfo?,
        unitId: UnitId,
        presetId: Int?,
    ) = MessageEntity(
        uuid = UUID.randomUUID(),
        deviceUnitId = unitId,
        threadUuid = threadUuid,
        category = 0,
        creationDate = date,
        receivedDate = null,
        appModificationDate = date,
        deviceModificationDate = null,
        status = STATUS_WAITING_FOR_DEVICE,
        content = text,
        gpsFixType = locationInfo?.fixType,
        positionLat = locationInfo?.point?.latitude,
        positionLon = locationInfo?.point?.longitude,
        speed = locationInfo?.speed?.value,
        elevation = locationInfo?.elevation?.value,
        course = locationInfo?.course?.value,
        shouldNotify = false,
        presetId = presetId,
        notificationId = null,
    )

    companion object {
        /** The status code of a message the app stored and the device has not taken yet. */
        private const val STATUS_WAITING_FOR_DEVICE = 4

        /** The size of one message (the counter's example in the entry screen). */
        private const val MAX_MESSAGE_SIZE = 160
    }
}
