/*
 * Wraps one Room messages database and builds DAO objects on top of its generated DAOs. Most
 * create functions wrap a Room DAO in a new instance on every call, so a caller that needs one
 * shared object should keep the returned one. getMessagesDao instead returns the Room DAO as is.
 * Transactions, table clearing and invalidation tracking pass straight through to Room.
 */
package app.messages.database

import com.garmin.explore.database.inreach.messages.RoomMessagesDatabase
import com.garmin.explore.database.inreach.messages.dao.ContactsDao
import com.garmin.explore.database.inreach.messages.dao.ImeiKeyedDao
import com.garmin.explore.database.inreach.messages.dao.InReachDeleteDao
import com.garmin.explore.database.inreach.messages.dao.InReachDeleteMessageDao
import com.garmin.explore.database.inreach.messages.dao.InReachMessageSyncHistoryDaoImpl
import com.garmin.explore.database.inreach.messages.dao.InReachTransactionDao
import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDao
import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDaoImpl
import com.garmin.explore.database.inreach.messages.dao.WebSyncHistoryDaoImpl
import com.garmin.explore.devicedefs.smart.Capabilities
import com.garmin.explore.database.inreach.messages.tables.CapabilityDao
import com.garmin.explore.database.inreach.messages.tables.DbCapabilityDaoImpl
import java.util.concurrent.Callable

class MessagesDatabaseAccessor (private val roomDb: RoomMessagesDatabase) {
	/**
	 * The capability set goes to the new DAO along with the Room DAO, so each call can give a DAO
	 * bound to a different set.
	 */
	fun createCapabilityDao(enabledInReachCapabilities: Set<Capabilities.InReachCapability>): CapabilityDao =
		DbCapabilityDaoImpl(roomDb.getDbCapabilityImplDao(), enabledInReachCapabilities)

	/**
	 * Room rejects clearAllTables on the main thread, so call this from a background thread.
	 */
	fun clearAllTables() = roomDb.clearAllTables()

	fun createContactsDao() = ContactsDao(roomDb.getContactsDao())

	fun getInvalidationTracker() = roomDb.invalidationTracker

	fun createInReachDeleteDao() = InReachDeleteDao(roomDb.getInReachDeleteDao(), roomDb)

	fun createSyncHistoryDao(): InReachDeleteMessageDao = InReachMessageSyncHistoryDaoImpl(roomDb.getInReachMessageSyncHistoryDao())

	fun createInReachTransactionDao() = InReachTransactionDao(roomDb.getInReachTransactionDao())

	fun getMessagesDao() = roomDb.getMessageRoomDao()

	fun createPresetMessagesDao(): PresetMessagesDao = PresetMessagesDaoImpl(roomDb.getPresetRoomDao(), roomDb.getPresetSecondaryRoomDao(), roomDb.getPresetTertiaryRoomDao())

	/**
	 * Turns the Kotlin lambda into the Callable that Room expects. Room commits if body returns
	 * and rolls back if it throws, and this returns body's result.
	 */
	fun <R> runInTransaction(body: () -> R): R = roomDb.runInTransaction(Callable { body() })

	fun createWebSyncHistoryDao(): ImeiKeyedDao = WebSyncHistoryDaoImpl(roomDb.getWebSyncHistoryDao())
}
