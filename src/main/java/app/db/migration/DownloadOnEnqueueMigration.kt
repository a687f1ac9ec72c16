package app.db.migration

import sqlite.SqliteDatabase

class DownloadOnEnqueueMigration : DatabaseMigration(4, 5) {
   override fun migrate(db: SqliteDatabase) {
        // Rows that already exist before version 5 get 1 for this column.
        db.execSQL(
            "ALTER TABLE 'requests' ADD COLUMN '_download_on_enqueue' INTEGER NOT NULL DEFAULT 1"
        )
   }
}
