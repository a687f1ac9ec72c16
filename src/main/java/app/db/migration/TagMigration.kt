package app.db.migration

import sqlite.SqliteDatabase

/**
 * Migration to add a new nullable text column '_tag' to the requests table
 */
class TagMigration : DatabaseMigration(1, 2) {

   override fun migrate(db: SqliteDatabase) {
      // Nullable with no real default, so existing rows read back as NULL.
      db.execSQL("ALTER TABLE 'requests' ADD COLUMN '_tag' TEXT NULL DEFAULT NULL")
     }
}
