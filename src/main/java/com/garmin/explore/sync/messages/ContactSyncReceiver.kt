package com.garmin.explore.sync.messages

import com.garmin.explore.database.inreach.messages.dao.ContactsDao
import com.garmin.explore.database.inreach.messages.dao.InReachDeleteDao
import com.garmin.explore.database.inreach.messages.dao.InReachTransactionDao
import com.garmin.explore.database.inreach.messages.tables.InreachContactEntity
import com.garmin.explore.database.inreach.messages.tables.PartHistory
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.explore.library.datastore.DeviceSyncResult
import com.garmin.explore.sync.weather.reportFailure
import com.garmin.smart.gix.GenericSyncSession
import com.garmin.smart.gix.SendResult
import com.garmin.sync.TransactionKey
import app.device.UnitId
import app.library.entity.DeviceEntity
import app.library.entity.ExploreSyncDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.Contact
import app.model.ContactPayload
import app.model.ContactReference
import app.model.DeviceReference
import java.util.Date
import java.util.UUID

/**
 * GIX sync session that implements the receiving end of a contact sync.
 *
 * @property deviceUnitId unit id of the device we're syncing with (for metadata purposes)
 * @property inReachTransactionDao DAO to load the current transaction ID
 * @property inReachContactDao DAO to load contacts from and save contacts to the DB
 * @property inReachDeleteDao DAO to delete contacts the device reported as deleted
 * @property deviceDao DAO to handle saving status after sync (when applying this updated metadata to the device entity)
 */
class ContactSyncReceiver(
    private val deviceUnitId: UnitId,
    private val inReachTransactionDao: InReachTransactionDao,
    private val inReachContactDao: ContactsDao,
    private val inReachDeleteDao: InReachDeleteDao,
    private val deviceDao: ExploreSyncDao,
) : GenericSyncSession {

    override suspend fun receiveItemReferences(
        references: List<GixServiceModel.ItemReference>,
        status: GixServiceModel.ResultStatus?,
    ): GenericSyncSession.ItemRequests {
        // Debug message that is built but not emitted
        "receiveItemReferences(references = $references, status = $status)"
        // References without deviceContent are dropped here.
        val deviceContentReferences = references.mapNotNull { reference ->
            reference.contact
        }

        // With no device content, the reply carries no request group at all rather than one empty
        // group.
        return if (deviceContentReferences.isEmpty()) {
            GenericSyncSession.ItemRequests(emptyList())
        } else {
            processContactReferencesFromDevice(deviceContentReferences)
        }
    }

    override suspend fun sendGroups(
        items: List<GixServiceModel.ItemPayload>,
        invalidItems: List<GixServiceModel.ItemReference>,
        status: GixServiceModel.ResultStatus?,
    ) {
        // Read once per batch, so every part taken from this batch shares the same transaction ID.
        val transactionId = inReachTransactionDao.getTransactionId(TransactionKey.CURRENT).toInt()
        val currentContacts = inReachContactDao.loadAllContacts()

        // Payloads that are not contact content, or not a ContactEntry, are skipped without error.
        val contactPayloads = items
            .mapNotNull { it.contact?.payload }
        val contacts = contactPayloads
            .mapNotNull { (it as? ContactPayload.ContactEntry)?.contact }

        val mergedContacts = contacts.map { contact ->
            val entity = currentContacts.find { it.uuid == contact.uuid } ?: InreachContactEntity(contact.uuid, contact.readOnly != true)
            mergeContact(entity, contact, transactionId)
        }

        // The whole batch is saved in one call, and an empty batch passes an empty list.
        inReachContactDao.addOrUpdateExploreContacts(mergedContacts)
    }

    override suspend fun handleSendResult(result: SendResult) {
        // Called for every result, before the device entity is updated.
        result.reportFailure()

        val currentDate = Date()
        // A missing device row is replaced by a new entity for this unit id, which the save below
        // writes.
        val device = deviceDao.fetchItem(deviceUnitId) ?: DeviceEntity(deviceUnitId)

        when (result) {
            is SendResult.Aborted -> {
                deviceDao.saveAllSuspend(
                    device.copy(
                        lastInReachSyncResult = DeviceSyncResult.SUCCESS,
                        lastSuccessfulInReachContactSync = currentDate,
                    )
                )
            }
            is SendResult.Sent, is SendResult.Queued -> {
                deviceDao.countItems(deviceUnitId)
                deviceDao.saveAllSuspend(
                    device.copy(
                        lastFailedInReachSync = currentDate,
                        lastInReachSyncResult = DeviceSyncResult.FAILURE_SKIPPED,
                    )
                )
            }
            else -> {
                deviceDao.countItems(deviceUnitId)
                deviceDao.saveAllSuspend(
                    device.copy(
                        lastFailedInReachSync = currentDate,
                        lastInReachSyncResult = DeviceSyncResult.FAILURE_GENERIC,
                    )
                )
            }
        }
    }

    /**
     * Checks if we have a conflict between the part history of the [current] contact and an
     * [other] ContactReference, i.e. whether any part of [other] was edited after the matching part of [current].
     * This is used to exclude conflicting contacts from the requested items.
     */
    private fun findConflictingUuid(current: InreachContactEntity, other: ContactReference): UUID? {
        // Strict < means equal times are not a conflict, and a null edit time on the device side
        // never conflicts. One newer part is enough to flag the whole contact.
        val nameMismatch = (other.nameEditTime != null && current.namePartHistory.editDate < other.nameEditTime)
        val mobileMismatch = (other.mobileEditTime != null && current.phonePartHistory.editDate < other.mobileEditTime)
        val emailMismatch = (other.emailEditTime != null && current.emailPartHistory.editDate < other.emailEditTime)
        val inreachMismatch = (other.inreachEditTime != null && current.inreachPartHistory.editDate < other.inreachEditTime)

        // UUIDs are only conflicting if we find a date mismatch
        return if (nameMismatch || mobileMismatch || emailMismatch || inreachMismatch) {
            current.uuid
        } else {
            null
        }
    }

    /**
     * Replies with one request group holding every active UUID on either side except those where
     * the device has the newer part edit.
     */
    private suspend fun processContactReferencesFromDevice(references: List<GixServiceModel.ItemReference.ReferenceExtension.ReferenceItem>): GenericSyncSession.ItemRequests {
        // Load the app's current contact list
        val appContacts = withContext(Dispatchers.IO) { inReachContactDao.loadAllContacts() }

        val contactReferences = references.mapNotNull {
            (it.reference as? DeviceReference.ContactReference)
        }.map { it.contactReference }

        // Split references into deleted and active
        val (deletedContacts, activeContacts) = contactReferences.partition { it.deleted }

        val deviceActiveUuids = activeContacts.map { it.uuid }
        val appActiveUuids = appContacts.map { it.uuid }

        // This is the full list of active contacts on both the device and Explore
        val allActiveUuids = (deviceActiveUuids + appActiveUuids)

        val currentTransactionId = inReachTransactionDao.getTransactionId(TransactionKey.CURRENT)

        // Runs before the request is built, with the same transaction ID the reference batch read.
        inReachDeleteDao.deleteContacts(deletedContacts.map { it.uuid }, currentTransactionId.toInt())

        // Comparing the contacts might yield one or more contacts that have conflicting part edited dates
        // We need to know which contacts should be pushed to the device vs. which contacts should be pulled from the
        // device.
        val conflictingUuids = activeContacts.map { other ->
            appContacts.find { it.uuid == other.uuid }?.let { contact ->
                findConflictingUuid(contact, other)
            }
        }
            .filterNotNull()

        // Subtract the conflicted UUIDs from the complete list of active contacts
        val uuidsForUpload = allActiveUuids.subtract(conflictingUuids)

        return GenericSyncSession.ItemRequests(
            listOf(
                GenericSyncSession.ItemRequests.RequestGroup(
                    uuidsForUpload.map { GixServiceModel.ItemReference(it, null) }
                )
            )
        )
    }

    /**
     * Merge an incoming [Contact] with our current [InreachContactEntity] by comparing the edited date of the current
     * contact vs the received [Contact].
     *
     * @param persistedContact [InreachContactEntity] object we got from our DB
     * @param contact [Contact] object we received in a [GixServiceModel.ItemPayload.GenericItemExtension.GenericItem]
     * @param transactionId current transaction ID for the [PartHistory] of the merged [InreachContactEntity]
     * @return [InreachContactEntity] object with the merged information of the [persistedContact] and the [contact].
     */
    private fun mergeContact(
        persistedContact: InreachContactEntity,
        contact: Contact,
        transactionId: Int
    ): InreachContactEntity {
        // Precedence is (edit time ?: 0L) >= stored time, so a tie goes to the incoming part, and
        // a missing incoming time counts as epoch 0. It then wins only when the stored date is
        // also at epoch 0 or earlier. Example: incoming 1000 ms against stored 1000 ms takes the
        // incoming name and stamps it with transactionId.
        val (nameHistory, name) = if (contact.nameEditTime?.time ?: 0L >= persistedContact.namePartHistory.editDate.time) {
            Pair(
                PartHistory(contact.nameEditTime ?: Date(0), false, transactionId),
                InreachContactEntity.NamePart(
                    firstName = contact.firstName,
                    lastName = contact.lastName,
                    organization = contact.organization
                )
            )
        } else {
            Pair(persistedContact.namePartHistory, persistedContact.namePart)
        }

        val (emailHistory, email) = if (contact.emailEditTime?.time ?: 0L >= persistedContact.emailPartHistory.editDate.time) {
            Pair(PartHistory(contact.emailEditTime ?: Date(0), false, transactionId), contact.email)
        } else {
            Pair(persistedContact.emailPartHistory, persistedContact.email)
        }

        val (inreachHistory, inreach) = if (contact.inreachEditTime?.time ?: 0L >= persistedContact.inreachPartHistory.editDate.time) {
            Pair(PartHistory(contact.inreachEditTime ?: Date(0), false, transactionId), contact.inreach)
        } else {
            Pair(persistedContact.inreachPartHistory, persistedContact.inReach)
        }

        val (mobileHistory, mobile) = if (contact.mobileEditTime?.time ?: 0L >= persistedContact.phonePartHistory.editDate.time) {
            Pair(PartHistory(contact.mobileEditTime ?: Date(0), false, transactionId), contact.mobile)
        } else {
            Pair(persistedContact.phonePartHistory, persistedContact.phone)
        }

        // Each part is merged on its own, so one contact can end up mixing device and stored
        // parts. Fields not listed keep their persisted values.
        return persistedContact.copy(
            namePart = name,
            phone = mobile,
            email = email,
            inReach = inreach,
            namePartHistory = nameHistory,
            phonePartHistory = mobileHistory,
            emailPartHistory = emailHistory,
            inreachPartHistory = inreachHistory,
        )
    }
}
