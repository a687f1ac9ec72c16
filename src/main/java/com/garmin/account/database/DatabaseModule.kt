/*
 * Exposes static factory functions that build a DatabaseProvider from a Context, take the DAO
 * holder from it, and pull single DAOs out of that holder, each step feeding the next.
 */
package com.garmin.account.database

import android.content.Context

abstract class DatabaseModule {
    companion object {

        @JvmStatic
        fun createDatabaseFactory(context: Context): DatabaseProvider {
            return DatabaseProvider(context)
        }

        @JvmStatic
        fun createDatabase(databaseFactory: DatabaseProvider): CustomerDatabaseDaos {
            return databaseFactory.getDaos()
        }

        @JvmStatic
        fun getRegisteredDeviceDao(garminCustomerDatabase: CustomerDatabaseDaos): RegisteredDeviceDao {
            return garminCustomerDatabase.deviceDao
        }

        @JvmStatic
        fun getAccessTokenDao(garminCustomerDatabase: CustomerDatabaseDaos): AccessTokenDao {
            return garminCustomerDatabase.accessTokenDao
        }

        @JvmStatic
        fun getSocialProfileDao(garminCustomerDatabase: CustomerDatabaseDaos) =
            garminCustomerDatabase.exploreWebSyncHistoryDao
    }
}
