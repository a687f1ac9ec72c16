/*
 * Holds the hand-written schema steps that ActiveLineDatabaseFactory registers, covering versions
 * 2 up to 5. Room chains them in sequence, so a version-2 file runs all three in order. Each
 * getter returns one shared Migration instance.
 */
package com.garmin.explore.activeline.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal object ActiveLineMigrations {
    @JvmStatic
    fun getMigration2To3(): Migration = migration2To3

    /**
     * IF NOT EXISTS keeps this step from failing when the table is already present. The column
     * names, types and primary key must match ActiveLineSettingsEntity, or Room's schema check
     * rejects the result.
     */
    private val migration2To3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                """
                    CREATE TABLE IF NOT EXISTS `active_lines_settings` (
                    `deviceUnitId` INTEGER NOT NULL, 
                    `syncActiveLines` INTEGER NOT NULL, PRIMARY KEY(`deviceUnitId`)
                    )
                """.trimIndent()
            )
        }
    }

    @JvmStatic
    fun getMigration4To5(): Migration = migration4To5

    private val migration4To5 = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing rows get NULL in the new column, which is why
            // ActiveLineDbImpl.navigationItemName is nullable.
            database.execSQL("ALTER TABLE active_line ADD COLUMN NAVIGATION_ITEM_NAME TEXT")
        }
    }

    @JvmStatic
    fun getMigration3To4(): Migration = migration3To4

    private val migration3To4 = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Dropping first and then recreating guarantees the index ends up with exactly this
            // definition, whatever a version-3 file had under that name.
            database.execSQL("DROP INDEX IF EXISTS index_active_line_LINE_UUID")
            database.execSQL("CREATE INDEX IF NOT EXISTS index_active_line_LINE_UUID ON active_line (LINE_UUID)")
        }
    }
}
