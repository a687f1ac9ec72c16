package app.db.migration

import sqlite.SqliteDatabase

/**
 * Migration to add a new text column '_extras' to the requests table, '{}' by default
 */
class ExtrasColumnMigration : DatabaseMigration(5, 6)  {

    override fun migrate(db: SqliteDatabase) {
        // SQLite needs a default to add a NOT NULL column, so existing rows receive '{}'.
        db.execSQL("ALTER TABLE 'requests' ADD COLUMN '_extras' TEXT NOT NULL DEFAULT '{}'")
    }
}
