package app.db.migration

import sqlite.SqliteDatabase

class IdentifierMigration : DatabaseMigration(3, 4)  {

    override fun migrate(db: SqliteDatabase) {
        // Existing rows get 0, because a NOT NULL column needs a default.
        db.execSQL("ALTER TABLE 'requests' ADD COLUMN '_identifier' INTEGER NOT NULL DEFAULT 0")
    }
}
