/*
 * Wraps a Room DAO for the contacts table, passing most calls straight through while adding
 * insert-or-update logic and RxJava streams that pair two contact queries into one AllContacts
 * value. Single-row saves insert with conflicts ignored and update when the insert returns -1,
 * while addOrUpdateExploreContacts first queries which UUIDs exist and then chooses insert or
 * update per contact. Reads come back as plain calls, suspend functions, Singles or Flowables,
 * depending on the DAO method.
 */
package com.garmin.explore.database.inreach.messages.dao

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.garmin.explore.database.inreach.messages.tables.ContactEntity
import com.garmin.explore.database.inreach.messages.tables.InreachContactEntity
import io.reactivex.Single
import io.reactivex.Flowable
import java.util.UUID

/**
 * Keeps no state beyond roomDao, and its methods reach the database only through it.
 */
class ContactsDao(private val roomDao: ContactsRoomDao) {

    /*
        For items in sync contactList:
            if contact's uuid has a corresponding entry in room (check contactEntity.uuid):
                update this contact in room, with any updated info
            else:
                add this contact to room, as new entity.
          */
    suspend fun addOrUpdateExploreContacts(contactRemote: List<InreachContactEntity>) {
        // Attempt to find ContactEntities matching a list of UUIDs
        val foundContacts = roomDao.loadContactsByUuids(contactRemote.map { it.uuid }.toSet())

        // Each remote contact is matched to the prefetched rows by UUID, so one query serves the
        // whole list; a found UUID is updated, any other is inserted, and repeated input UUIDs are
        // each written in turn.
        contactRemote.forEach { remoteContact ->
            if (foundContacts?.any { it.uuid == remoteContact.uuid } == true) {
                roomDao.updateExploreContact(remoteContact)
            } else {
                roomDao.insertExploreContact(remoteContact)
            }
        }
    }

    /**
     * Reuses the UUID already stored for this Android contact id, else keeps the contact's own
     * UUID, then writes that copy with insertOrUpdateContact and returns it.
     */
    fun addPhoneContact(phoneContact: ContactEntity): ContactEntity {
        // Might already be contact with the ID
        val phoneContactUuid = roomDao.findUuidForId(phoneContact.androidContactId)
        return phoneContact.copy(contactUuid = phoneContactUuid ?: phoneContact.contactUuid).also { insertOrUpdateContact(it) }
    }

    fun observeCombinedContacts(): Flowable<AllContacts> {
        // combineLatest emits nothing until both queries have emitted, then a new AllContacts each
        // time either one re-emits; the first list leaves out rows marked TO_BE_DELETED.
        return Flowable.combineLatest(roomDao.observeContactRecords(), roomDao.observeAllContacts(), ::createContactsPartition)
    }

    /**
     * Unlike observeCombinedContacts, this zips two Singles, so it yields one AllContacts once
     * both queries finish and never updates afterward.
     */
    fun observeContactPartitions(): Single<AllContacts> =
        Single.zip(
            roomDao.observeNonExploreContacts(), roomDao.observeExploreContacts(), ::createContactsSplit
        )

    fun observeContactList(): Flowable<List<InreachContactEntity>> = roomDao.observeAllContacts()

    fun findContactByAddress(rawAddress: String): ContactEntity? {
        return roomDao.findContactByAddress(rawAddress)
    }

    fun findTransactionsInRange(transactionIdRange: LongRange): List<InreachContactEntity> {
        // Bounds are inclusive; an empty range such as 5..3 passes first 5 and last 3, so no row
        // can match.
        return roomDao.getContactsInRange(transactionIdRange.first, transactionIdRange.last)
    }

    fun observeContactByUuid(uuid: UUID) = roomDao.observeContactByUuid(uuid)

    suspend fun deleteContactByUuid(uuid: UUID) = roomDao.deleteContactByUuid(uuid)

    suspend fun loadAllContacts(): List<InreachContactEntity> = roomDao.loadAllContacts()

    fun getContactsByUuids(uuids: Set<UUID>): List<InreachContactEntity> = roomDao.getContactsByUuids(uuids)

    fun findContactsByUuids(uuids: Set<UUID>): List<InreachContactEntity> = roomDao.findContactsByUuids(uuids)

    /**
     * Passes both range bounds inclusively like findTransactionsInRange, but as a suspend call.
     */
    suspend fun loadContactsInRange(range: LongRange) = roomDao.loadContactsInRange(range.first, range.last)

    fun insertContacts(contactsEntitiesToAdd: List<InreachContactEntity>) {
        roomDao.insertContacts(contactsEntitiesToAdd)
    }

    fun insertContact(contact: ContactEntity): Long {
        return roomDao.insertContact(contact)
    }

    /**
     * The insert ignores conflicts and returns -1 when no row was written, which is the signal to
     * update the existing row instead.
     */
    fun insertOrUpdateContact(contact: ContactEntity) {
        if (insertContact(contact) == -1L) {
            roomDao.updateContact(contact);
        }
    }

    /**
     * Same insert-then-update fallback as insertOrUpdateContact, for InreachContactEntity through
     * the suspend DAO methods.
     */
    suspend fun saveExploreContact(contact: InreachContactEntity) {
        val result = roomDao.insertExploreContact(contact)

        if (result == -1L) {
            roomDao.updateExploreContact(contact)
        }
    }

    fun updateContact(contact: ContactEntity) {
        roomDao.updateContact(contact)
    }

    fun updateContacts(updatedContacts: List<InreachContactEntity>) {
        roomDao.updateContacts(updatedContacts)
    }

    companion object {
        /**
         * Both factories build the same AllContacts and serve as the combining functions for the
         * Flowable and Single streams above.
         */
        fun createContactsPartition(nonExploreContacts: List<ContactEntity>, exploreContacts: List<InreachContactEntity>) =
            AllContacts(nonExploreContacts, exploreContacts)

        fun createContactsSplit(nonExploreContacts: List<ContactEntity>, exploreContacts: List<InreachContactEntity>) =
            AllContacts(nonExploreContacts, exploreContacts)
    }

    interface ContactsRoomDao {
        /**
         * ABORT makes a conflicting row fail the insert with an exception rather than being
         * skipped.
         */
        @Insert(onConflict = OnConflictStrategy.ABORT)
        fun insertContacts(contacts: List<@JvmWildcard InreachContactEntity>)

        /**
         * IGNORE returns the new row id, or -1 when a conflict skips the row;
         * insertOrUpdateContact and saveExploreContact rely on that -1.
         */
        @Insert(onConflict = OnConflictStrategy.IGNORE)
        fun insertContact(contact: ContactEntity): Long

        @Insert(onConflict = OnConflictStrategy.IGNORE)
        suspend fun insertExploreContact(contact: InreachContactEntity): Long

        @Update
        suspend fun updateExploreContact(contact: InreachContactEntity)

        @Update
        fun updateContact(contact: ContactEntity)

        @Update
        fun updateContacts(contacts: List<@JvmWildcard InreachContactEntity>)

        @Query("SELECT * FROM contacts WHERE contactUuid in (:uuids)")
        suspend fun loadContactsByUuids(uuids: Set<@JvmWildcard UUID>): List<InreachContactEntity>

        @Query("SELECT * FROM contacts WHERE contactUuid in (:uuids)")
        fun getContactsByUuids(uuids: Set<@JvmWildcard UUID>): List<InreachContactEntity>

        fun findContactsByUuids(uuids: Set<@JvmWildcard UUID>): List<InreachContactEntity>

        @Query("DELETE FROM contacts WHERE contactUuid = :contactUuid")
        suspend fun deleteContactByUuid(contactUuid: UUID): InreachContactEntity?

        @Query("SELECT * FROM contacts WHERE rawAddress =:contactAddress LIMIT 1")
        fun findContactByAddress(contactAddress: String): ContactEntity?

        @Query("SELECT contactUuid FROM contacts WHERE androidContactId =:contactId LIMIT 1")
        fun findUuidForId(contactId: Long?): UUID?

        @Query("SELECT * FROM contacts WHERE " +
        "(:startTransactionId is null OR mostRecentTransactionId >= :startTransactionId) AND " +
            "(:endTransactionId is null OR mostRecentTransactionId <= :endTransactionId)"
        )
        suspend fun loadContactsInRange(startTransactionId: Long, endTransactionId: Long): List<InreachContactEntity>

        @Query("SELECT * FROM contacts " +
            "WHERE " +
            "(mostRecentTransactionId >= :startTransactionId AND mostRecentTransactionId <= :endTransactionId)"
        )
        fun getContactsInRange(startTransactionId: Long, endTransactionId: Long): List<InreachContactEntity>

        /**
         * Each row sorts by lastModified, else lastFix, else -1; a row with no lastModified and
         * lastFix 500 sorts as 500, and one with neither sorts below any non-negative value.
         */
        @Query("SELECT * FROM contacts where exploreContactState != 'TO_BE_DELETED' ORDER BY COALESCE(lastModified, lastFix, -1) DESC")
        fun observeContactRecords(): Flowable<List<ContactEntity>>

        /**
         * A NULL isAndroidContact counts as not an Android contact, so such rows are included.
         */
        @Query("SELECT * FROM contacts where isAndroidContact IS NULL OR isAndroidContact = 0 ORDER BY COALESCE(lastModified, lastFix, -1) DESC")
        fun observeNonExploreContacts(): Single<List<ContactEntity>>

        @Query("SELECT * FROM contacts where exploreContactState = 'OPENS_OUTSIDE_EXPLORE' ORDER BY COALESCE(lastModified, lastFix, -1) DESC")
        fun observeExploreContacts(): Single<List<InreachContactEntity>>

        /**
         * Rows with no exploreContactState are kept along with OPENS_OUTSIDE_EXPLORE ones and
         * sorted by name, while loadAllContacts applies the same filter with no order.
         */
        @Query("SELECT * from contacts where exploreContactState = 'OPENS_OUTSIDE_EXPLORE' OR exploreContactState IS NULL ORDER BY name")
        fun observeAllContacts(): Flowable<List<InreachContactEntity>>

        @Query("SELECT * from contacts where exploreContactState = 'OPENS_OUTSIDE_EXPLORE' OR exploreContactState IS NULL")
        suspend fun loadAllContacts(): List<InreachContactEntity>

        @Query("SELECT * FROM contacts where contactUuid = :uuid ORDER BY COALESCE(lastModified, lastFix, -1) DESC")
        fun observeContactByUuid(uuid: UUID): Flowable<InreachContactEntity>
    }
}
