/*
 * Builds a ConnectCapabilitiesDao wrapper around the Room DAO of the held database, a new wrapper
 * on each call.
 */
package com.garmin.device.pairing.database

class ConnectCapabilitiesDaoProvider internal constructor(
        private val roomDatabase: ConnectCapabilitiesRoomDatabase
) {
    fun createConnectCapabilitiesDao() = ConnectCapabilitiesDao(roomDatabase.connectCapabilitiesDao())
}
