/*
 * Hands out the three DAOs from one Room database. Only the line DAO is wrapped: each call builds
 * a new ActiveLineDaoImpl, which also receives the database itself.
 */
package com.garmin.explore.activeline.database

class ActiveLineDatabaseWrapper(
    private val roomDb: RoomActiveLineDatabase
) {
    fun createActiveLineDao(): ActiveLineDao = ActiveLineDaoImpl(roomDb.activeLineDao(), roomDb)

    fun getSettingsDao(): ActiveLineSettingsDao = roomDb.settingsDao()

    fun getRealtimePointDao(): RealtimePointDao = roomDb.realtimePointDao()
}
