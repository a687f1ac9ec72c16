/*
 * Builds the version 9 message table by hand in an unnamed SQLite database and inserts two
 * messages from different device units that share one thread value. It then runs MIGRATION_9_10
 * and joins the migrated messages to the thread table. Each message has to land on a thread
 * belonging to its own device, so rows that shared a thread value before the migration are split
 * by device.
 */
package app.messages.database

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MessagesMigrationsTest {

    /**
     * Passing null to name gives a database with no file, so each call starts from an empty
     * schema.
     */
    private fun openVersion9(): SupportSQLiteDatabase {
        val config = SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
            .name(null)
            .callback(object : SupportSQLiteOpenHelper.Callback(9) {
                // Creates only the message table, in the column layout the migration expects to
                // read.
                override fun onCreate(db: SupportSQLiteDatabase) {
                    db.execSQL("CREATE TABLE message (uuid TEXT NOT NULL PRIMARY KEY, deviceUnitId INTEGER NOT NULL, thread TEXT NOT NULL, " +
                        "category INTEGER NOT NULL, creationDate INTEGER NOT NULL, receivedDate INTEGER, appModificationDate INTEGER, " +
                        "deviceModificationDate INTEGER, status INTEGER NOT NULL, content TEXT, gpsFixType INTEGER, positionLat REAL, " +
                        "positionLon REAL, speed REAL, elevation REAL, course REAL, shouldNotify INTEGER NOT NULL DEFAULT 0)")
                }

                // Never reached: the database is new, so opening runs onCreate instead of an
                // upgrade.
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
            })
            .build()
        // Reading writableDatabase opens the database, which is when onCreate runs.
        return FrameworkSQLiteOpenHelperFactory().create(config).writableDatabase
    }

    @Test
    fun twoDevicesWritingToTheSameAddressKeepTheirOwnThreads() {
        val db = openVersion9()
        // Only the NOT NULL columns without defaults get values; shouldNotify takes its default of
        // 0 and the rest stay null.
        val insert = "INSERT INTO message (uuid, deviceUnitId, thread, category, creationDate, status) VALUES (?, ?, ?, 0, 0, 0)"
        db.execSQL(insert, arrayOf<Any>("m1", 1L, "+15550100"))
        db.execSQL(insert, arrayOf<Any>("m2", 2L, "+15550100"))

        MessagesMigrations.MIGRATION_9_10.migrate(db)

        // After the migration each message has a threadUuid, and the thread table has a
        // deviceUnitId. Ordering by uuid puts m1 before m2 so the list comparison is stable.
        db.query("SELECT m.uuid, t.deviceUnitId FROM message m JOIN thread t ON t.uuid = m.threadUuid ORDER BY m.uuid").use { c ->
            val rows = mutableListOf<Pair<String, Long>>()
            while (c.moveToNext()) rows += Pair(c.getString(0), c.getLong(1))
            assertEquals(listOf(Pair("m1", 1L), Pair("m2", 2L)), rows)
        }
    }
}
