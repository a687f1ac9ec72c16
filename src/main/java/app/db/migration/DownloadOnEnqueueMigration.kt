/*
 * DownloadOnEnqueueMigration upgrades the schema from version 4 to 5 by adding a required integer
 * column to requests.
 */
package app.db.migration

import app.migration.Migration

import androidx.sqlite.db.SupportSQLiteDatabase

class DownloadOnEnqueueMigration : Migration(4, 5) {
   override fun migrate(db: SupportSQLiteDatabase) {
        // The default of 1 is written into every existing row.
        db.execSQL(
            "ALTER TABLE 'requests' ADD COLUMN '_download_on_enqueue' INTEGER NOT NULL DEFAULT 1"
        )
   }
}
