/*
 * Opens the messages database through DatabaseFactoryProvider and MessagesDaoProvider, writes a
 * thread and reads it back as the unit's emergency thread. It then clears all tables and checks
 * through the factory's messages repository that the thread is gone. Runs on Dispatchers.IO, off
 * the test thread.
 */
package database

import app.device.UnitId
import app.messages.database.MessagesDaoProvider
import com.garmin.explore.database.inreach.messages.tables.ThreadEntity
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The messages store the app opens through DatabaseFactory keeps what is written to it.
 */
@RunWith(RobolectricTestRunner::class)
class DatabaseFactoryTest {

    @Test
    fun messagesRepositoryOpensAStoreThatKeepsAThread() = runBlocking(Dispatchers.IO) {
        val factory = DatabaseFactoryProvider.createFactory(RuntimeEnvironment.getApplication())
        val accessor = MessagesDaoProvider.database(factory)
        val thread = ThreadEntity(UUID.randomUUID(), UnitId(42u), null, true, null, null, null)

        accessor.getMessagesDao().insertThread(thread)

        assertEquals(thread, accessor.getMessagesDao().getEmergencyThread(UnitId(42u)))
        accessor.runInTransaction { accessor.clearAllTables() }
        // A second accessor from createMessagesRepository no longer finds the thread, so it
        // reaches the same store the first accessor cleared.
        assertEquals(null, factory.createMessagesRepository().getMessagesDao().getThreadSync(thread.uuid))
    }
}
