/*
 * Declares the Room cache database at schema version 10 with its three entity tables and the DAOs
 * that the store wrappers use. The companion holds the upgrade steps from version 4 onward. Room
 * runs them in sequence, so a database at version 7 passes through 7 to 8, 8 to 9 and 9 to 10.
 * Every step changes the line_stats table.
 */
package com.garmin.explore.cache.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Raising the version requires a matching entry in getMigrations; otherwise the factory's
 * destructive fallback wipes the cache on upgrade.
 */
@Database(entities = [CountryCodeEntity::class, LinePointDerivedDataEntity::class, LineStatsEntity::class], version = 10, exportSchema = false)
internal abstract class RoomCacheDatabase : RoomDatabase() {
    abstract fun countryCodesDao(): CountryCodesDaoImpl.CountryCodesRoomDao

    abstract fun linePointDerivedDataDao(): LinePointDerivedDataRepositoryImpl.LinePointDerivedDataDao

    abstract fun lineStatsDao(): LineStatsDaoImpl.RoomDao

    companion object CacheMigrations {
        val Migration4To5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Removes activity_stats before creating line_stats; IF EXISTS and IF NOT EXISTS
                // keep both statements from failing whatever tables are already there.
                db.execSQL("DROP TABLE IF EXISTS `activity_stats`")
                db.execSQL(
                    """ 
                        CREATE TABLE IF NOT EXISTS `line_stats` (
                            `uuid` TEXT NOT NULL, 
                            `edit_date` INTEGER NOT NULL, 
                            `distance` REAL, 
                            `duration` INTEGER, 
                            `average_speed` REAL, 
                            `start_date` INTEGER, 
                            `playbackCapable` INTEGER NOT NULL, 
                            PRIMARY KEY(`uuid`)
                        )
                    """.trimIndent(),
                )
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_line_stats_uuid` ON `line_stats` (`uuid`)")
            }
        }

        val Migration5To6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Sets edit_date to 0 on every existing row, which discards the stored edit dates.
                db.execSQL("UPDATE `line_stats` SET `edit_date` = 0")
            }
        }

        val Migration6To7 = object : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // SQLite requires a default when adding a NOT NULL column, so existing rows
                // receive it.
                db.execSQL("ALTER TABLE 'line_stats' ADD COLUMN hash TEXT NOT NULL DEFAULT ''")
            }
        }

        val Migration7To8 = object : Migration(7, 8) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The twelve nullable columns are added one per statement because SQLite's ALTER
                // TABLE adds a single column at a time; existing rows read them as null.
                db.execSQL("ALTER TABLE 'line_stats' ADD COLUMN startPointLatitude REAL DEFAULT NULL")
                db.execSQL("ALTER TABLE 'line_stats' ADD COLUMN startPointLongitude REAL DEFAULT NULL")
                db.execSQL("ALTER TABLE 'line_stats' ADD COLUMN endPointLatitude REAL DEFAULT NULL")
                db.execSQL("ALTER TABLE 'line_stats' ADD COLUMN endPointLongitude REAL DEFAULT NULL")
                db.execSQL("ALTER TABLE 'line_stats' ADD COLUMN centerPointLatitude REAL DEFAULT NULL")
                db.execSQL("ALTER TABLE 'line_stats' ADD COLUMN centerPointLongitude REAL DEFAULT NULL")
                db.execSQL("ALTER TABLE 'line_stats' ADD COLUMN nwLatitude REAL DEFAULT NULL")
                db.execSQL("ALTER TABLE 'line_stats' ADD COLUMN nwLongitude REAL DEFAULT NULL")
                db.execSQL("ALTER TABLE 'line_stats' ADD COLUMN seLatitude REAL DEFAULT NULL")
                db.execSQL("ALTER TABLE 'line_stats' ADD COLUMN seLongitude REAL DEFAULT NULL")
                db.execSQL("ALTER TABLE 'line_stats' ADD COLUMN elevationGain REAL DEFAULT NULL")
                db.execSQL("ALTER TABLE 'line_stats' ADD COLUMN coordinateSystem INTEGER DEFAULT NULL")
            }
        }

        val Migration8To9 = object : Migration(8, 9) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE 'line_stats' ADD COLUMN lineName TEXT DEFAULT NULL")
            }
        }

        val Migration9To10 = object : Migration(9, 10) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Both columns are nullable, so rows written before this step hold null for each.
                db.execSQL("ALTER TABLE 'line_stats' ADD COLUMN maximumSpeed REAL DEFAULT NULL")
                db.execSQL("ALTER TABLE 'line_stats' ADD COLUMN elevationLoss REAL DEFAULT NULL")
            }
        }

        /**
         * The order follows the version steps; Room never runs a Migration object missing from
         * this array, which leaves that upgrade to the destructive fallback.
         */
        public fun getMigrations(): Array<Migration> = arrayOf(
            Migration4To5,
            Migration5To6,
            Migration6To7,
            Migration7To8,
            Migration8To9,
            Migration9To10,
        )
    }
}
