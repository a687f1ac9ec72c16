/*
 * Connects the contact DAOs to the UI's ContactItemModel: reads come back as Observables that map
 * every database emission to models, and writes are suspend calls tagged with the current
 * transaction id. Saving first deletes the stored row by uuid and uses the returned row to decide,
 * part by part, whether to keep its stored history or take a fresh one. Name, phone, email and
 * inReach each carry their own PartHistory, so a change to one part leaves the others' histories
 * as they were.
 */
package ui.messages.contacts

import com.garmin.explore.database.inreach.messages.dao.ContactsDao
import com.garmin.explore.database.inreach.messages.dao.InReachDeleteDao
import com.garmin.explore.database.inreach.messages.dao.InReachTransactionDao
import com.garmin.explore.database.inreach.messages.tables.InreachContactEntity
import com.garmin.explore.database.inreach.messages.tables.InreachContactEntity.NamePart
import com.garmin.explore.database.inreach.messages.tables.PartHistory
import com.garmin.sync.TransactionKey
import io.reactivex.Observable
import ui.messages.contactDisplayName
import ui.messages.models.ContactItemModel
import ui.messages.models.fromContactRecord
import util.NaturalOrderComparator
import java.util.Date
import java.util.UUID

class ContactsDataSource(
    private val contactsDao: ContactsDao,
    private val inReachDeleteDao: InReachDeleteDao,
    private val inReachTransactionDao: InReachTransactionDao
) {
    /**
     * Looks up the CURRENT transaction id, converts it with toInt and passes it to the delete DAO
     * along with the uuid.
     */
    suspend fun deleteContact(uuid: UUID) {
        val transactionId = inReachTransactionDao.getTransactionId(TransactionKey.CURRENT)
        inReachDeleteDao.deleteContact(uuid, transactionId.toInt())
    }

    /**
     * Each emission of the DAO stream for this uuid is converted to a ContactItemModel and then
     * exposed as an Observable.
     */
    fun getExploreContact(uuid: UUID): Observable<ContactItemModel> {
        return contactsDao.observeContactByUuid(uuid)
            .map { contactFromContactTable -> contactFromContactTable.fromContactRecord() }
            .toObservable()
    }

    /**
     * The whole list is mapped and sorted again on every emission, comparing contactDisplayName
     * values through NaturalOrderComparator.
     */
    fun getExploreContacts(): Observable<List<ContactItemModel>> {
        return contactsDao.observeContactList()
            .map { inReachContacts ->
                inReachContacts.map { inReachContact -> inReachContact.fromContactRecord() }
                    .sortedWith { o1, o2 ->
                        NaturalOrderComparator.compare(
                            o1.contactDisplayName(),
                            o2.contactDisplayName()
                        )
                    }
            }
            .toObservable()
    }

    suspend fun saveExploreContact(contact: ContactItemModel) {
        val transactionId = inReachTransactionDao.getTransactionId(TransactionKey.CURRENT)
        // All changed parts share this single history: the current time, a false flag and the
        // current transaction id.
        val defaultHistory: PartHistory = PartHistory(Date(), false, transactionId.toInt())
        val namePart: NamePart =
            NamePart(contact.firstName, contact.lastName, contact.organization)
        // The delete must run before the final save, and its returned row is the only source of
        // the earlier histories; when it is null, all four parts get defaultHistory.
        var existingContact = contactsDao.deleteContactByUuid(contact.uuid)
        // A part keeps its stored history only while its value is unchanged
        val namePartHistory: PartHistory = if (existingContact == null || (existingContact.namePart.firstName != contact.firstName
                    || existingContact.namePart.lastName != contact.lastName || existingContact.namePart.organization != contact.organization)
        ) defaultHistory else existingContact.namePartHistory
        // For example, if only the last name was edited, the name part gets defaultHistory, while
        // phone, email and inReach keep their stored histories because the checks below find them
        // equal.
        val phoneHistory: PartHistory =
            if (existingContact == null || existingContact.phone != contact.mobile)
                defaultHistory
            else
                existingContact.phonePartHistory
        val emailHistory: PartHistory =
            if (existingContact == null || existingContact.email != contact.email)
                defaultHistory
            else
                existingContact.emailPartHistory
        val inReachHistory: PartHistory =
            if (existingContact == null || existingContact.inReach != contact.inReach)
                defaultHistory
            else
                existingContact.inreachPartHistory
        // Argument order matters: contact.mobile goes into the phone slot, and the histories
        // follow in the order name, phone, email, inReach.
        val contactTable = InreachContactEntity(
            contact.uuid,
            namePart,
            contact.mobile,
            contact.email,
            contact.inReach,
            contact.isEditable,
            namePartHistory,
            phoneHistory,
            emailHistory,
            inReachHistory
        )
        // Runs after the delete above, so the rebuilt row takes the place of the removed one.
        contactsDao.saveExploreContact(contactTable)
    }
}
