/*
 * Builds a version 1 requests table in an in-memory database and stores one row. It then runs each
 * requests migration in order of its start version and checks that the row keeps its URL while
 * each added column takes the expected value.
 */
package app.db.migration

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RequestsMigrationTest {

    private fun openVersion1(): SupportSQLiteDatabase {
        // name(null) keeps the database in memory, so each call starts from an empty database.
        val config = SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
            .name(null)
            .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    db.execSQL("CREATE TABLE requests (_id INTEGER PRIMARY KEY, _url TEXT NOT NULL)")
                }

                // Upgrades do nothing here because the test runs the migrations itself.
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
            })
            .build()
        return FrameworkSQLiteOpenHelperFactory().create(config).writableDatabase
    }

    @Test
    fun existingRowKeepsItsValuesAndGetsEachNewColumnsDefault() {
        val db = openVersion1()
        db.execSQL("INSERT INTO requests (_id, _url) VALUES (?, ?)", arrayOf<Any>(7, "https://example.invalid/a"))

        // Sorting by startVersion applies the migrations in version order, as a real upgrade
        // would, whatever order the list names them in.
        listOf(TagMigration(), IdentifierMigration(), DownloadOnEnqueueMigration(), ExtrasColumnMigration(), AutoRetryMigration())
            .sortedBy { it.startVersion }
            .forEach { it.migrate(db) }

        db.query("SELECT _url, _tag, _identifier, _download_on_enqueue, _extras, _auto_retry_max_attempts, _auto_retry_attempts FROM requests WHERE _id = 7").use { c ->
            c.moveToFirst()
            assertEquals("https://example.invalid/a", c.getString(0))
            // The row gets null for _tag, so the tag column gives existing rows no value.
            assertNull(c.getString(1))
            // _identifier is expected to be 0 for an existing row.
            assertEquals(0L, c.getLong(2))
            // Unlike the other number columns, _download_on_enqueue is expected to be 1 for
            // existing rows.
            assertEquals(1L, c.getLong(3))
            // _extras is expected to be an empty JSON object.
            assertEquals("{}", c.getString(4))
            // Both auto-retry counters are expected to start at 0.
            assertEquals(0L, c.getLong(5))
            assertEquals(0L, c.getLong(6))
        }
    }
}
