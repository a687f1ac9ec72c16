package com.garmin.android.gncs.persistence

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The notifications' database, opened by SmartNotificationsConfig.init beside the applications'
 * one. The notifications themselves are kept in [CacheManager]; no code in this tree reads or
 * writes a table here, so the database holds none.
 */
class GNCSNotificationDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, "gncs_notifications.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) = Unit

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    companion object {
        @Volatile
        private var instance: GNCSNotificationDatabase? = null

        @JvmStatic
        fun init(context: Context) {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) instance = GNCSNotificationDatabase(context.applicationContext)
                }
            }
        }

    }
}
