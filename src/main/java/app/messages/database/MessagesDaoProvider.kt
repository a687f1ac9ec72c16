/*
 * Hands out the messages database accessor and the DAOs built from it. A caller first gets the
 * accessor from a DatabaseFactory through database(). It then passes that same accessor to the DAO
 * functions, each of which forwards to one accessor method. Every function except database() is
 * internal to the module.
 */
package app.messages.database

import com.garmin.explore.database.inreach.messages.dao.ContactsDao
import com.garmin.explore.database.inreach.messages.dao.ImeiKeyedDao
import com.garmin.explore.database.inreach.messages.dao.InReachDeleteDao
import com.garmin.explore.database.inreach.messages.dao.InReachDeleteMessageDao
import com.garmin.explore.database.inreach.messages.dao.InReachTransactionDao
import com.garmin.explore.database.inreach.messages.dao.MessagesDao
import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDao
import database.DatabaseFactory

object MessagesDaoProvider {

    internal fun contactsDao(database: MessagesDatabaseAccessor): ContactsDao =
        database.createContactsDao()

    internal fun inReachDeleteDao(database: MessagesDatabaseAccessor): InReachDeleteDao =
        database.createInReachDeleteDao()

    /**
     * Returns the sync-history DAO under its InReachDeleteMessageDao type. The accessor builds a
     * new InReachMessageSyncHistoryDaoImpl on every call.
     */
    internal fun syncHistoryDao(database: MessagesDatabaseAccessor): InReachDeleteMessageDao =
        database.createSyncHistoryDao()

    internal fun inReachTransactionDao(database: MessagesDatabaseAccessor): InReachTransactionDao =
        database.createInReachTransactionDao()

    internal fun messagesDao(database: MessagesDatabaseAccessor): MessagesDao =
        database.getMessagesDao()

    fun database(databaseFactory: DatabaseFactory): MessagesDatabaseAccessor =
        databaseFactory.createMessagesRepository()

    internal fun presetMessagesDao(database: MessagesDatabaseAccessor): PresetMessagesDao =
        database.createPresetMessagesDao()

    internal fun webSyncHistoryDao(database: MessagesDatabaseAccessor): ImeiKeyedDao =
        database.createWebSyncHistoryDao()
}
