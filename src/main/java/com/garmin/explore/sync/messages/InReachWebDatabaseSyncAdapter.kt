/*
 * Moves contact sync state between the local messages database and the web sync library, in both
 * directions and one contact part at a time (name, phone, email, inReach address). For outgoing
 * sync, createAppDigestPrepareDatabase loads contacts and contact delete records, and
 * computeDatabaseDigest reduces them to per-part edit dates within a transaction range. For
 * incoming sync, preProcessDigestFetchFromDatabase loads the local rows a remote digest refers to.
 * buildSyncDigestResponse then compares part timestamps to decide which parts to request, which
 * transaction ids to bump and which deletes to record. getDatabaseItemsForSyncDigestResponse
 * packages the parts the other side asked for, and saveSyncDataToDatabase merges received parts
 * back, stamping each accepted part with the current transaction id. Transaction ids and the
 * transaction hash are read with getInReachSyncTransactionIds and stored with
 * writeTransactionIdsToDb, and the suspend functions do their database work on Dispatchers.IO.
 */
package com.garmin.explore.sync.messages

import com.garmin.explore.database.inreach.messages.dao.ContactsDao
import com.garmin.explore.database.inreach.messages.dao.InReachDeleteDao
import com.garmin.explore.database.inreach.messages.dao.InReachTransactionDao
import com.garmin.explore.database.inreach.messages.tables.DeleteEntity
import com.garmin.explore.database.inreach.messages.tables.InReachDeleteObjectType
import com.garmin.explore.database.inreach.messages.tables.InreachContactEntity
import com.garmin.explore.database.inreach.messages.tables.PartHistory
import com.garmin.explore.sync.library.web.SyncItems
import com.garmin.explore.sync.library.web.EmailSyncPart
import com.garmin.explore.sync.library.web.InReachSyncPart
import com.garmin.explore.sync.library.web.SyncUpdates
import com.garmin.explore.sync.library.web.NameSyncPart
import com.garmin.explore.sync.library.web.SyncPartVersion
import com.garmin.explore.sync.library.web.PhoneSyncPart
import com.garmin.explore.sync.library.web.SyncChanges
import com.garmin.explore.sync.library.web.SyncContactPartsInfo
import com.garmin.explore.sync.library.web.SyncInReachContact
import com.garmin.explore.sync.library.web.SyncTransactionIds
import com.garmin.explore.sync.websync.ItemUpdate
import com.garmin.explore.sync.websync.SyncChange
import com.garmin.explore.sync.websync.SyncDataComparision
import com.garmin.explore.sync.websync.SyncDigestComparison
import com.garmin.explore.sync.websync.SyncTimeComparator
import com.garmin.explore.sync.websync.selectNext
import com.garmin.sync.SyncComponent
import com.garmin.sync.TransactionKey
import app.messages.database.MessagesDatabaseAccessor
import app.activity.model.ContactMethod
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This class is a mediator between the database and sync library to communicate the state of sync
 * for InReach based components.  It converts digestable information to database representations and
 * database representations back to digests to communicate with the shared web sync library.  It also
 * handles writing contact sync information back to the database after Sync has occurred.
 */
class InReachWebDatabaseSyncAdapter(
    private val messagesDatabase: MessagesDatabaseAccessor,
    private val contactsDao: ContactsDao,
    private val deleteDao: InReachDeleteDao,
    private val transactionDao: InReachTransactionDao,
) {
    /**
     * Given a list of ConactChanges, construct a digest of changes for library consumption
     */
    fun computeDatabaseDigest(
        info: SyncChange,
        transactionRange: LongRange
    ): SyncUpdates {
        // Only contact changes are handled here. Any other SyncChange subtype fails fast instead
        // of producing an empty digest.
        if (info !is SyncChange.ContactChanges) {
            throw IllegalArgumentException("Wrong type to be computed here.")
        }
        // Each local contact is cast to InreachContactEntity, so a list holding another type fails
        // with a ClassCastException. A part's editDate is kept only when getDateIfInRange accepts
        // it, and otherwise becomes null.
        val items: List<SyncContactPartsInfo<SyncPartVersion>> =
            info.localContacts.map { item -> item as InreachContactEntity }.map { item: InreachContactEntity ->
                buildContactDigestItem(item, transactionRange)
            }

        // Contacts with no part changed inside the range are dropped. With range 5..10, a contact
        // whose parts carry transaction ids 2, 3, 4 and 4 is omitted. If one part carries id 7 and
        // a nonzero date, the whole contact is sent, with null dates for the other three parts.
        val updates: List<SyncContactPartsInfo<SyncPartVersion>> = items.filterNot { item ->
            item.name.editDate == null &&
            item.email.editDate == null &&
            item.phone.editDate == null &&
            item.inreach.editDate == null
        }

        // The delete log passed in is filtered here by transaction range and object type. With
        // range 5..10, delete records at transactions 4 and 8 yield only the uuid of the record at
        // 8.
        val deletes = info.localDeletes.map { deleteItem -> deleteItem as DeleteEntity }.filter { deleteItem ->
            deleteItem.transactionId.toLong() in transactionRange &&
                deleteItem.objectType == InReachDeleteObjectType.CONTACT
        }.map { deleteItem ->
            deleteItem.uuid
        }

        // Deletes are reported by uuid only; their transaction ids are not part of the digest.
        return SyncUpdates.ContactUpdates(updates = updates, deletes = deletes)
    }

    /**
     * Compare and decide what to write to database based on digest and current database state and write changes.
     */
    suspend fun saveSyncDataToDatabase(
        syncDataList: SyncChanges.ContactChanges,
        transactionId: Int,
        syncComponent: SyncComponent
    ) {
        // The whole merge runs on the IO dispatcher, and the caller suspends until it has been
        // written.
        withContext(Dispatchers.IO) {
            saveContactsSyncDataToDatabase(transactionId, syncDataList, syncComponent)
        }
    }

    /**
     * Returns a function rather than a result, so the same change map and transaction id serve
     * both new and existing contacts. The parts are tried in the order name, phone, email,
     * inReach, each step receiving the contact as it. A uuid with no incoming change gives null
     * parts, which computeContactChange leaves untouched. The function yields null unless
     * result.updated is set, so callers using mapNotNull skip contacts with no accepted part.
     */
    private fun applyContactChanges(
        changesByUuid: Map<UUID, SyncInReachContact>,
        transactionId: Int
    ) = { contact: InreachContactEntity ->
        val change = changesByUuid[contact.uuid]

        var result = computeContactChange(contact, change?.name, transactionId)
        result = result.selectNext { computeContactChange(it, change?.phone, transactionId) }
        result = result.selectNext { computeContactChange(it, change?.email, transactionId) }
        result = result.selectNext { computeContactChange(it, change?.inReach, transactionId) }
        val updatedContact = if (result.updated) result.item else null
        updatedContact
    }

    /**
     * Write transaction IDs to the database
     */
    suspend fun writeTransactionIdsToDb(appTransactionId: Long, webTransactionId: Long, transactionHash: String) {
        withContext(Dispatchers.IO) {
            // The web and app-for-web transaction ids are written in one call together with the
            // hash they belong to.
            transactionDao.updateTransactionHashes(
                mapOf(
                    TransactionKey.APP_FOR_WEB to appTransactionId,
                    TransactionKey.WEB to webTransactionId
                ),
                transactionHash
            )
        }
    }
    /**
     * Get information in the form of IDs for syncing with the web.
     */
    suspend fun getInReachSyncTransactionIds(): SyncTransactionIds =
        withContext(Dispatchers.IO) {
            // The reads and the CURRENT record creation share one database transaction, so the ids
            // and the hash describe the same state.
            messagesDatabase.runInTransaction {
                val result = transactionDao.getTransactionIds(
                    TransactionKey.WEB,
                    TransactionKey.APP_FOR_WEB,
                    TransactionKey.CURRENT
                )

                // A key with no stored row counts as 0, so on a first sync each bound starts at
                // zero.
                val markedWebMinTransactionId = result[TransactionKey.WEB] ?: 0L
                val markedAppMinTransactionId = result[TransactionKey.APP_FOR_WEB] ?: 0L
                val markedAppTransactionId = result[TransactionKey.CURRENT] ?: 0L

                // The CURRENT record is ensured only after its id was read, so appMax can still be
                // 0 on the call that creates the record.
                transactionDao.ensureTransactionRecord(TransactionKey.CURRENT)
                val transactionHash = transactionDao.getTransactionHash()

                // webMin and appMin are the marked lower bounds per side, and appMax is the app's
                // CURRENT transaction id.
                SyncTransactionIds(
                    webMin = markedWebMinTransactionId,
                    appMin = markedAppMinTransactionId,
                    appMax = markedAppTransactionId,
                    transactionHash = transactionHash
                )
            }
        }

    /**
     * Get sync data for the given digest response
     */
    suspend fun getDatabaseItemsForSyncDigestResponse(
        syncDigestResponse: SyncItems
    ): SyncChanges.ContactChanges =
        withContext(Dispatchers.IO) {
            // The digest response lists, per contact id, a Boolean for each part the other side
            // wants.
            when (syncDigestResponse) {
                is SyncItems.ContactItems -> {
                    // Contacts are looked up by the requested ids, and the per-id flags choose
                    // which parts go out. Ids with no local contact produce no entry.
                    buildSyncContacts(
                        contactsDao.getContactsByUuids(syncDigestResponse.items.map { (it as SyncContactPartsInfo<*>).id as UUID }.toSet()),
                        syncDigestResponse.items.map { it as SyncContactPartsInfo<Boolean> }.associateBy { it.id as UUID }
                    )
                }
                else -> {
                    // Any response type other than ContactItems is rejected with no message.
                    throw IllegalArgumentException()
                }
            }
        }

    /**
     * Create sync data for the given component from the InReach database
     */
    suspend fun createAppDigestPrepareDatabase(
        component: SyncComponent,
        transactionRange: LongRange
    ): SyncChange {
        return withContext(Dispatchers.IO) {
            // Only the CONTACT component is supported. All contact delete records are fetched
            // regardless of transactionRange, because computeDatabaseDigest applies the range to
            // deletes later.
            when (component) {
                SyncComponent.CONTACT -> {
                    // Deletes and contacts are read in one transaction so both lists reflect the
                    // same database state.
                    messagesDatabase.runInTransaction {
                        SyncChange.ContactChanges(
                            localDeletes = deleteDao.getDeleteObjects(InReachDeleteObjectType.CONTACT),
                            localContacts = contactsDao.findTransactionsInRange(transactionRange)
                        )
                    }
                }
                else -> {
                    throw IllegalArgumentException("Cannot process this sync component $component in this adapter")
                }
            }
        }
    }

    /**
     * Process a web sync digest
     */
    suspend fun preProcessDigestFetchFromDatabase(
        digest: SyncUpdates,
        transactionId: Long,
        appTransactionHash: String
    ): ContactSyncItem {
        return withContext(Dispatchers.IO) {
            when (digest) {
                is SyncUpdates.ContactUpdates -> {
                    // These are the ids of contacts the remote side changed, used both to load
                    // local rows and to look up local deletes.
                    val ids = digest.updates.map { item -> (item as SyncContactPartsInfo<*>).id as UUID }.toSet()
                    // The delete lookup covers remote deletes and remotely updated ids. This lets
                    // buildDigestResponse drop incoming edits for contacts already deleted
                    // locally.
                    ContactSyncItem.Contact(
                        transactionId,
                        digest,
                        contactsDao.getContactsByUuids(ids),
                        deleteDao.getDeleteObjectsByUuids(digest.deletes.map { it as UUID } + ids, InReachDeleteObjectType.CONTACT)
                    )
                }
                is SyncUpdates.InternalContactUpdates -> ContactSyncItem.InternalContact(digest, appTransactionHash)
                else -> {
                    // Digest types other than the two contact forms are rejected with no message.
                    throw IllegalArgumentException()
                }
            }
        }
    }

    /**
     * Routes regular contact digests to the per-part comparison and internal contact digests to
     * the hash-checked path. This runs on the caller's dispatcher, even though both paths call
     * DAOs directly; buildDigestResponse also deletes rows.
     */
    fun buildSyncDigestResponse(
        input: ContactSyncItem
    ): InReachProcessDigestComplete {
        return when (input) {
            is ContactSyncItem.Contact -> {
                // Every supported part is compared, so adding a SupportedPart value also requires
                // handling it in compareSupportedPart and in the bump mapping.
                buildDigestResponse(
                    input.digest,
                    input.updates,
                    input.deletes,
                    SyncInReachContact.SupportedPart.values().toList(),
                    input.currentTransactionId
                )
            }
            is ContactSyncItem.InternalContact -> buildDigestResponseFromWeb(input)
        }
    }

    /**
     * Produces three results from a remote digest and the local rows for it: the parts to request,
     * the parts whose transaction id must be bumped, and the delete records to store. It also
     * applies remote deletes to the database.
     */
    private fun buildDigestResponse(
        update: SyncUpdates.ContactUpdates,
        updates: List<InreachContactEntity>,
        deletes: List<DeleteEntity>,
        parts: List<SyncInReachContact.SupportedPart>,
        syncTransactionId: Long
    ): InReachProcessDigestComplete {
        // These uuids come from local delete records matching either remote deletes or remotely
        // updated ids.
        val localDeleteUuids = deletes.map { item -> item.uuid }
        val contactChangeItemsById = updates.associateBy { item -> item.uuid }

        // Incoming changes for contacts deleted on neither side
        val incomingContactItemIds = update.updates.map { item -> item as SyncContactPartsInfo<SyncPartVersion> }.associateBy { item -> item.id as UUID }
        val remoteDeletes = update.deletes.map { it as UUID }
        // Subtracting a key collection from a map removes those keys. For example, incoming A, B
        // and C, with B deleted locally and C deleted remotely, leaves only A.
        val incomingContactItems = incomingContactItemIds - localDeleteUuids - remoteDeletes
        // These are the incoming contacts that also exist locally, the only ones that can be
        // compared part by part.
        val contactSearchIds = incomingContactItems.filterKeys { key -> contactChangeItemsById.keys.contains(key) }

        // For every contact known on both sides, the comparison of each part
        val updateContactsMap = contactSearchIds.keys.associateWith { record ->
            val remotePart = incomingContactItems.getValue(record)
            // getValue cannot fail here, because contactSearchIds keys were filtered to keys
            // present in both maps.
            val contactPart = contactChangeItemsById.getValue(record)
            // Each part maps to a comparison of the remote edit date and derived flag against the
            // local part history.
            parts.associateWith { part -> part.compareSupportedPart(remotePart, contactPart) }
        }

        // Contacts missing locally are requested with all their parts
        val missingContacts = (incomingContactItems.keys - contactChangeItemsById.keys).map {
            // A contact unknown locally has no local parts to compare, so every part is requested.
            SyncContactPartsInfo(id = it, name = true, inreach = true, phone = true, email = true)
        }

        // Keep the records with at least one part to request
        val requestNew = updateContactsMap.map { outerItem ->
            val partMap = outerItem.value
            // Only REQUEST_THEIRS sets a flag. A part whose action is BUMP_TRANSACTION_ID is
            // collected separately below, and a part with any other action is neither requested
            // nor bumped.
            val name = partMap[SyncInReachContact.SupportedPart.NAME]?.action == SyncDigestComparison.Action.REQUEST_THEIRS
            val email = partMap[SyncInReachContact.SupportedPart.EMAIL]?.action == SyncDigestComparison.Action.REQUEST_THEIRS
            val phone = partMap[SyncInReachContact.SupportedPart.PHONE]?.action == SyncDigestComparison.Action.REQUEST_THEIRS
            val inreach = partMap[SyncInReachContact.SupportedPart.INREACH]?.action == SyncDigestComparison.Action.REQUEST_THEIRS
            SyncContactPartsInfo(id = outerItem.key, name = name, inreach = inreach, phone = phone, email = email)
        }.filter { item -> item.name || item.email || item.phone || item.inreach }

        // Remote deletes are written before the response is returned, using the sync transaction
        // id narrowed to Int.
        if (remoteDeletes.any()) {
            deleteDao.deleteInTransaction(remoteDeletes, syncTransactionId.toInt())
        }

        // requestNew holds only ids present locally and missingContacts only ids absent locally,
        // so the two lists never share an id.
        val syncDigestResponse = SyncItems.ContactItems(items = requestNew + missingContacts)

        // Parts whose transaction id has to be bumped
        val bumpRecords = updateContactsMap.map { outerItem ->
            Pair(
                outerItem.key,
                outerItem.value.filterValues { partInfo ->
                    partInfo.action == SyncDigestComparison.Action.BUMP_TRANSACTION_ID
                }.keys
            )
        }.filter { outerItem -> outerItem.second.isNotEmpty() }
            .flatMap { (uuid, bumpParts) ->
                bumpParts.map { part ->
                    when (part) {
                        // Each part to bump becomes its typed marker, keyed by contact uuid. A
                        // contact with two parts to bump yields two markers.
                        SyncInReachContact.SupportedPart.NAME -> NameSyncPart(uuid)
                        SyncInReachContact.SupportedPart.PHONE -> PhoneSyncPart(uuid)
                        SyncInReachContact.SupportedPart.EMAIL -> EmailSyncPart(uuid)
                        SyncInReachContact.SupportedPart.INREACH -> InReachSyncPart(uuid)
                    }
                }
            }

        // Remote deletes not yet in the local delete log
        val deletesModel = (remoteDeletes - localDeleteUuids).map { item ->
            DeleteEntity(
                transactionId = syncTransactionId.toInt(),
                uuid = item,
                objectType = InReachDeleteObjectType.CONTACT
            )
        }

        // The sync transaction id is passed through so the caller can apply the bumps and deletes
        // under the same id.
        return InReachProcessDigestComplete(
            syncDigestResponse = syncDigestResponse,
            bumpParts = bumpRecords,
            deletes = deletesModel,
            transactionId = syncTransactionId
        )
    }

    /**
     * Handles internal contacts, whose digest maps each uuid to a single timestamp instead of
     * per-part versions. The result lists the uuids worth fetching.
     */
    private fun buildDigestResponseFromWeb(item: ContactSyncItem.InternalContact): InReachProcessDigestComplete {
        // The digest is trusted only when the app has no stored hash or its hash matches the
        // digest's. Any mismatch leads to the empty response below.
        if (item.appTransactionHash == "" || item.appTransactionHash == item.digest.transactionHash) {
            val updates = item.digest.updates
            // The timestamp values are cast to Date below; a value of another type fails with a
            // ClassCastException.
            val contactChangeItemsById = contactsDao.findContactsByUuids(updates.keys.map { it as UUID }.toSet())
            // Uuids with no local row are new and are always requested.
            val newItemUuids = (updates.keys - contactChangeItemsById.map { it.uuid }).toList()

            val existingItemUpdates = updates.filterNot { newItemUuids.contains(it.key) }.map { item ->
                val timeStamp = item.value as Date
                // An existing contact is requested when any of its part edit dates is earlier than
                // the remote timestamp. With a remote 12:00, a local name at 11:00 and the other
                // parts at 13:00, the contact is still requested.
                contactChangeItemsById.firstOrNull { it.uuid == item.key && (it.namePartHistory.editDate < timeStamp || it.phonePartHistory.editDate < timeStamp || it.emailPartHistory.editDate < timeStamp || it.inreachPartHistory.editDate < timeStamp) }
            }.filterNotNull().map { it.uuid }

            // The response requests new uuids first, then outdated existing ones, and echoes the
            // app hash.
            return InReachProcessDigestComplete(
                syncDigestResponse = SyncItems.InternalContactItems(items = newItemUuids + existingItemUpdates),
                transactionHash = item.appTransactionHash
            )
        } else {
            // On a hash mismatch nothing is requested, but the app hash is still returned to the
            // caller.
            return InReachProcessDigestComplete(
                syncDigestResponse = SyncItems.InternalContactItems(items = emptyList()),
                transactionHash = item.appTransactionHash
            )
        }
    }

    /**
     * Splits the incoming contacts into inserts and updates and writes both inside one database
     * transaction.
     */
    private fun saveContactsSyncDataToDatabase(
        transactionId: Int,
        syncDataList: SyncChanges.ContactChanges,
        syncComponent: SyncComponent
    ) {
        // associateBy keeps the last entry when two incoming contacts share an id.
        val changesByUuid = syncDataList.changes.map { contact -> contact as SyncInReachContact }.associateBy { contact -> contact.id }
        val changes = changesByUuid.keys.toSet()

        val changeMapper = applyContactChanges(changesByUuid, transactionId)
        // Internal contacts are stored read-only
        val readOnlyContacts = syncComponent == SyncComponent.INTERNAL_CONTACTS

        messagesDatabase.runInTransaction {
            // Internal and regular components look contacts up through different DAO methods.
            val currentContacts = if (readOnlyContacts) {
                contactsDao.findContactsByUuids(changes)
            } else {
                contactsDao.getContactsByUuids(changes)
            }
            val currentUuids = currentContacts.map { contact -> contact.uuid } //explode entity to UUID
            // Incoming ids with no current row become new contacts.
            val newContactUuids = changes - currentUuids

            val insertContactsList = newContactUuids.mapNotNull {
                // A new contact starts blank and is editable unless it came from the internal
                // component. It is inserted only if at least one of its parts is accepted by the
                // comparison.
                val contact = InreachContactEntity(uuid = it, isEditable = !readOnlyContacts)
                changeMapper(contact)
            }

            // Existing contacts with no accepted part are left out, so unchanged rows are not
            // rewritten.
            val updateContactsList = currentContacts.mapNotNull { changeMapper(it) }

            // Inserts run before updates; the two lists are disjoint because new ids were computed
            // as those not found.
            contactsDao.insertContacts(insertContactsList)
            contactsDao.updateContacts(updateContactsList)
        }
    }

    /**
     * Compares one part of a remote digest entry with the same part of a local contact. The remote
     * edit date may be null when that part was outside the sender's range.
     */
    private fun SyncInReachContact.SupportedPart.compareSupportedPart(
        single: SyncContactPartsInfo<SyncPartVersion>,
        local: InreachContactEntity
    ): SyncDigestComparison =
        when (this) {
            SyncInReachContact.SupportedPart.NAME -> SyncTimeComparator.compareDigest(single.name.editDate, single.name.derived, local.namePartHistory.editDate, local.namePartHistory.derived)
            SyncInReachContact.SupportedPart.PHONE -> SyncTimeComparator.compareDigest(single.phone.editDate, single.phone.derived, local.phonePartHistory.editDate, local.phonePartHistory.derived)
            SyncInReachContact.SupportedPart.EMAIL -> SyncTimeComparator.compareDigest(single.email.editDate, single.email.derived, local.emailPartHistory.editDate, local.emailPartHistory.derived)
            SyncInReachContact.SupportedPart.INREACH -> SyncTimeComparator.compareDigest(single.inreach.editDate, single.inreach.derived, local.inreachPartHistory.editDate, local.inreachPartHistory.derived)
        }

    /**
     * Applies one incoming part to a contact if the timestamp comparison says so. The updated flag
     * tells the caller whether the returned entity differs. A null remote or an unhandled
     * ContactMethod subtype leaves the contact as is, with the flag false.
     */
    private fun computeContactChange(
        local: InreachContactEntity,
        remote: ContactMethod?,
        transactionId: Int
    ): ItemUpdate<InreachContactEntity> =
        when (remote) {
            is ContactMethod.Name -> {
                val remoteName = remote.timeStamp
                val remoteDerived = remote.derived

                val localName = local.namePartHistory
                val localEditDate = localName.editDate
                val localDerived = localName.derived
                // The comparison of remote and local timestamps and derived flags yields either
                // UPDATE or IGNORE.
                val nameComparison = SyncTimeComparator.compareData(remoteName, remoteDerived, localEditDate, localDerived)

                when (nameComparison.action) {
                    SyncDataComparision.Action.UPDATE -> {
                        // The new part history stores the remote timestamp and derived flag with
                        // the current transaction id. An outgoing digest whose range covers this
                        // id will therefore report the part.
                        val item = local.applyNameChange(remoteName, remoteDerived, transactionId, remote)
                        ItemUpdate(item, true)
                    }
                    SyncDataComparision.Action.IGNORE -> ItemUpdate(local, false)
                }
            }
            is ContactMethod.Email -> {
                val remoteEmail = remote.timeStamp
                val remoteDerived = remote.derived

                val localEmail = local.emailPartHistory
                val localEditDate = localEmail.editDate
                val localDerived = localEmail.derived
                val emailComparison = SyncTimeComparator.compareData(remoteEmail, remoteDerived, localEditDate, localDerived)

                when (emailComparison.action) {
                    SyncDataComparision.Action.UPDATE -> {
                        // This follows the name case, but only the email value and its history are
                        // replaced.
                        val item = local.applyEmailChange(remoteEmail, remoteDerived, transactionId, remote)
                        ItemUpdate(item, true)
                    }
                    SyncDataComparision.Action.IGNORE -> ItemUpdate(local, false)
                }
            }
            is ContactMethod.Phone -> {
                val remotePhone = remote.timeStamp
                val remoteDerived = remote.derived

                val localPhone = local.phonePartHistory
                val localEditDate = localPhone.editDate
                val localDerived = localPhone.derived
                val phoneComparison = SyncTimeComparator.compareData(remotePhone, remoteDerived, localEditDate, localDerived)

                when (phoneComparison.action) {
                    SyncDataComparision.Action.UPDATE -> {
                        // Only the phone value and its history are replaced; the SMS number
                        // becomes the stored phone.
                        val item = local.applyPhoneChange(remotePhone, remoteDerived, transactionId, remote)
                        ItemUpdate(item, true)
                    }
                    SyncDataComparision.Action.IGNORE -> ItemUpdate(local, false)
                }
            }
            is ContactMethod.InReach -> {
                val remoteReach = remote.timeStamp
                val remoteDerived = remote.derived

                val localReach = local.inreachPartHistory
                val localEditDate = localReach.editDate
                val localDerived = localReach.derived
                val reachComparison = SyncTimeComparator.compareData(remoteReach, remoteDerived, localEditDate, localDerived)

                when (reachComparison.action) {
                    SyncDataComparision.Action.UPDATE -> {
                        // Only the inReach address and its history are replaced.
                        val item = local.applyInReachChange(remoteReach, remoteDerived, transactionId, remote)
                        ItemUpdate(item, true)
                    }
                    SyncDataComparision.Action.IGNORE -> ItemUpdate(local, false)
                }
            }
            else -> ItemUpdate(local, false)
        }

    // The edit date only counts when its transaction lies in the range and it was ever set
    private fun getDateIfInRange(
        history: PartHistory,
        transactionRange: LongRange
    ): Date? {
        val editDate = history.editDate
        // With range 5..10, a part at transaction 3 gives null, and a part at 7 with an editDate
        // of epoch zero also gives null. A part at 7 with a real date gives that date.
        return if (history.transactionId.toLong() !in transactionRange || history.editDate.time == 0L) null else editDate
    }

    /**
     * Builds one outgoing digest entry, keeping each part's derived flag even when its date is
     * dropped as out of range.
     */
    private fun buildContactDigestItem(
        local: InreachContactEntity,
        transactionRange: LongRange
    ) =
        with(local) {
            SyncContactPartsInfo(
                id = uuid,
                name = SyncPartVersion(getDateIfInRange(namePartHistory, transactionRange), namePartHistory.derived),
                inreach = SyncPartVersion(getDateIfInRange(inreachPartHistory, transactionRange), inreachPartHistory.derived),
                email = SyncPartVersion(getDateIfInRange(emailPartHistory, transactionRange), emailPartHistory.derived),
                phone = SyncPartVersion(getDateIfInRange(phonePartHistory, transactionRange), phonePartHistory.derived)
            )
        }

    /**
     * The apply functions return a copy carrying the new part value and a fresh history. Other
     * parts and fields stay as they were.
     */
    private fun InreachContactEntity.applyNameChange(
        name: Date,
        derived: Boolean,
        transactionId: Int,
        contactChange: ContactMethod.Name
    ): InreachContactEntity =
        copy(
            namePart = InreachContactEntity.NamePart(
                firstName = contactChange.firstName,
                lastName = contactChange.lastName,
                organization = contactChange.organization
            ),
            namePartHistory = PartHistory(name, derived, transactionId)
        )

    private fun InreachContactEntity.applyEmailChange(
        email: Date,
        derived: Boolean,
        transactionId: Int,
        emailChange: ContactMethod.Email
    ): InreachContactEntity =
        copy(
            email = emailChange.email,
            emailPartHistory = PartHistory(email, derived, transactionId)
        )

    private fun InreachContactEntity.applyPhoneChange(
        phone: Date,
        derived: Boolean,
        transactionId: Int,
        phoneChange: ContactMethod.Phone
    ): InreachContactEntity =
        copy(
            phone = phoneChange.smsNumber,
            phonePartHistory = PartHistory(phone, derived, transactionId)
        )

    private fun InreachContactEntity.applyInReachChange(
        inReach: Date,
        derived: Boolean,
        transactionId: Int,
        inreachChange: ContactMethod.InReach
    ): InreachContactEntity =
        copy(
            inReach = inreachChange.inReachAddress,
            inreachPartHistory = PartHistory(inReach, derived, transactionId)
        )

    /**
     * The to-change functions turn a stored part back into the outgoing form, reusing its stored
     * edit date as the timestamp.
     */
    private fun InreachContactEntity.toNameChange() =
        ContactMethod.Name(
            firstName = namePart.firstName,
            lastName = namePart.lastName,
            organization = namePart.organization,
            derived = namePartHistory.derived,
            timeStamp = namePartHistory.editDate
        )

    private fun InreachContactEntity.toEmailChange() =
        ContactMethod.Email(
            email = email,
            derived = emailPartHistory.derived,
            timeStamp = emailPartHistory.editDate
        )

    private fun InreachContactEntity.toPhoneChange() =
        ContactMethod.Phone(
            smsNumber = phone,
            derived = phonePartHistory.derived,
            timeStamp = phonePartHistory.editDate
        )

    private fun InreachContactEntity.toInReachChange() =
        ContactMethod.InReach(
            inReachAddress = inReach,
            derived = inreachPartHistory.derived,
            timeStamp = inreachPartHistory.editDate
        )

    /**
     * Builds the reply to a digest response, including only the parts flagged true for each
     * contact.
     */
    private fun buildSyncContacts(contacts: List<InreachContactEntity>, parts: Map<UUID, SyncContactPartsInfo<Boolean>>): SyncChanges.ContactChanges =
        SyncChanges.ContactChanges(
            contacts.map { contact ->
                val partsInfo = parts[contact.uuid]
                // A contact with no entry in parts is still sent, but with every part null.
                val name = if (partsInfo != null && partsInfo.name) contact.toNameChange() else null
                val email = if (partsInfo != null && partsInfo.email) contact.toEmailChange() else null
                val phone = if (partsInfo != null && partsInfo.phone) contact.toPhoneChange() else null
                val inReach = if (partsInfo != null && partsInfo.inreach) contact.toInReachChange() else null
                SyncInReachContact(id = contact.uuid, name = name, phone = phone, email = email, inReach = inReach)
            }
        )
}
