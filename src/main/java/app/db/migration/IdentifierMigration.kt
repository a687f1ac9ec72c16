/*
 * IdentifierMigration upgrades the schema from 3 to 4. It adds _identifier, and existing rows get
 * 0.
 */
package app.db.migration

import app.migration.Migration

import androidx.sqlite.db.SupportSQLiteDatabase

class IdentifierMigration : Migration(3, 4)  {

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE 'requests' ADD COLUMN '_identifier' INTEGER NOT NULL DEFAULT 0")
    }
}
