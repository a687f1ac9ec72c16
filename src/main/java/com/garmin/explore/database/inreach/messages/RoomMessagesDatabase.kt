/*
 * Declares the Room database for messaging data as an abstract class whose subclass supplies one
 * DAO per getter, covering capabilities, contacts, transactions, messages, preset texts, sync
 * history and deletes.
 */
package com.garmin.explore.database.inreach.messages

import androidx.room.RoomDatabase
import com.garmin.explore.database.inreach.messages.dao.ContactsDao
import com.garmin.explore.database.inreach.messages.dao.InReachDeleteDao
import com.garmin.explore.database.inreach.messages.dao.InReachMessageSyncHistoryDaoImpl
import com.garmin.explore.database.inreach.messages.dao.InReachTransactionDao
import com.garmin.explore.database.inreach.messages.dao.MessagesDao
import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDaoImpl
import com.garmin.explore.database.inreach.messages.dao.WebSyncHistoryDaoImpl
import com.garmin.explore.database.inreach.messages.tables.DbCapabilityDaoImpl

abstract class RoomMessagesDatabase : RoomDatabase() {

    abstract fun getDbCapabilityImplDao(): DbCapabilityDaoImpl.CapabilityRoomDao
    abstract fun getContactsDao(): ContactsDao.ContactsRoomDao
    abstract fun getInReachTransactionDao(): InReachTransactionDao.InReachTransactionRoomDao
    /**
     * Unlike the other getters, this returns MessagesDao itself rather than a Room interface
     * nested in a wrapper class.
     */
    abstract fun getMessageRoomDao(): MessagesDao
    abstract fun getPresetRoomDao(): PresetMessagesDaoImpl.PresetMessageDao
    /**
     * The secondary and tertiary preset getters return the quick-text and special-address DAOs
     * nested in PresetMessagesDaoImpl.
     */
    abstract fun getPresetSecondaryRoomDao(): PresetMessagesDaoImpl.QuickTextMessageDao
    abstract fun getPresetTertiaryRoomDao(): PresetMessagesDaoImpl.SpecialAddressDao
    abstract fun getWebSyncHistoryDao(): WebSyncHistoryDaoImpl.WebSyncHistoryRoomDao
    abstract fun getInReachMessageSyncHistoryDao(): InReachMessageSyncHistoryDaoImpl.SyncHistoryRoomDao
    abstract fun getInReachDeleteDao(): InReachDeleteDao.InReachDeleteRoomDao
}
