package app.db.migration

import app.migration.Migration

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration to add a new nullable text column '_tag' to the requests table
 */
class TagMigration : Migration(1, 2) {

   override fun migrate(db: SupportSQLiteDatabase) {
      // Nullable with no real default, so existing rows read back as NULL.
      db.execSQL("ALTER TABLE 'requests' ADD COLUMN '_tag' TEXT NULL DEFAULT NULL")
     }
}
