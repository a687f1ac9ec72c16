/*
 * Stores the per-app notification choice in SQLite and hands out one shared helper for it. init
 * must run before getInstance, which otherwise throws; only the first init creates the helper, and
 * later calls with another context change nothing. Writes go through ApplicationsDAO, which uses
 * the outer helper's readable and writable databases. Its reads go through query, and each cursor
 * is closed by use before a result is returned.
 */
package com.garmin.android.gncs.persistence

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.garmin.android.gncs.GNCSApplicationInfo

/**
 * The apps whose notifications the user set, one row per package in `application_info`
 * (`packageName`, `enabled`); [com.garmin.android.gncs.AppManager] keeps the disabled ones here and
 * the applications content provider reads and writes the same table for other apps.
 */
class GNCSApplicationsDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, "gncs_applications.db", null, 1) {

    private val applicationsDAO = ApplicationsDAO()

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE application_info (packageName TEXT NOT NULL PRIMARY KEY, enabled INTEGER NOT NULL)")
    }

    // Version 1 is the only schema there is.
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun applicationsDAO(): ApplicationsDAO = applicationsDAO

    /**
     * rawQuery wants an Array<String>, so the caller's Array<out String> is spread into a new
     * array; null stays null for a query with no placeholders.
     */
    fun query(sql: String, selectionArgs: Array<out String>?): Cursor =
        readableDatabase.rawQuery(sql, selectionArgs?.let { arrayOf(*it) })

    inner class ApplicationsDAO {
        fun saveApplication(info: GNCSApplicationInfo) {
            // CONFLICT_REPLACE makes a second save for the same package overwrite its row instead
            // of failing on the primary key.
            writableDatabase.insertWithOnConflict("application_info", null, ContentValues(2).apply {
                put("packageName", info.packageName)
                put("enabled", info.enabled)
            }, SQLiteDatabase.CONFLICT_REPLACE)
        }

        fun saveApplications(infos: List<GNCSApplicationInfo>) {
            val db = writableDatabase
            // saveApplication reuses the same open database, so all rows commit together at the
            // end; if one insert throws, setTransactionSuccessful is skipped and endTransaction
            // rolls every row back.
            db.beginTransaction()
            try {
                infos.forEach { saveApplication(it) }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }

        fun removeApplication(packageName: String) {
            writableDatabase.delete("application_info", "packageName = ?", arrayOf(packageName))
        }

        fun getApplicationCount(): Long = DatabaseUtils.queryNumEntries(readableDatabase, "application_info")

        fun getApplicationInfo(packageName: String): GNCSApplicationInfo? =
            query("SELECT enabled FROM application_info WHERE packageName = ?", arrayOf(packageName)).use {
                // Only a stored 1 counts as enabled; a package with no row gives null rather than
                // a disabled entry.
                if (it.moveToFirst()) GNCSApplicationInfo(packageName, it.getInt(0) == 1) else null
            }

        fun disabledPackages(): List<String> =
            query("SELECT packageName FROM application_info WHERE enabled = ?", arrayOf("0")).use {
                // The list is sized to the row count; moveToNext starts before the first row, so
                // an empty result gives an empty list.
                val packages = ArrayList<String>(it.count)
                while (it.moveToNext()) packages.add(it.getString(0))
                packages
            }
    }

    companion object {
        @Volatile
        private var instance: GNCSApplicationsDatabase? = null

        @JvmStatic
        fun init(context: Context) {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) instance = GNCSApplicationsDatabase(context.applicationContext)
                }
            }
        }

        @JvmStatic
        fun getInstance(): GNCSApplicationsDatabase =
            instance ?: throw IllegalStateException("GNCSApplicationsDatabase.init must be called first")
    }
}
