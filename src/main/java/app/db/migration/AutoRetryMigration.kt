/*
 * AutoRetryMigration upgrades the schema from version 6 to 7. It adds two retry counters to
 * requests, and existing rows get 0 in each.
 */
package app.db.migration

import app.migration.Migration

import androidx.sqlite.db.SupportSQLiteDatabase

class AutoRetryMigration : Migration(6, 7) {

   override fun migrate(db: SupportSQLiteDatabase) {
        // SQLite's ADD COLUMN adds one column per statement, and a NOT NULL column needs a default
        // to fill existing rows.
        db.execSQL(
            "ALTER TABLE 'requests' ADD COLUMN '" +
                    "_auto_retry_max_attempts' INTEGER NOT NULL DEFAULT '0'"
        )

       db.execSQL(
           "ALTER TABLE 'requests' ADD COLUMN '" +
                   "_auto_retry_attempts' INTEGER NOT NULL DEFAULT '0'"
       )
   }
}
