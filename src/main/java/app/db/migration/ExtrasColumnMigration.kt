package app.db.migration

import app.migration.Migration

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration to add a new text column '_extras' to the requests table, '{}' by default
 */
class ExtrasColumnMigration : Migration(5, 6)  {

    override fun migrate(db: SupportSQLiteDatabase) {
        // SQLite needs a default to add a NOT NULL column, so existing rows receive '{}'.
        db.execSQL("ALTER TABLE 'requests' ADD COLUMN '_extras' TEXT NOT NULL DEFAULT '{}'")
    }
}
