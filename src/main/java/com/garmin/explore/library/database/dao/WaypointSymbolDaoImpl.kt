/*
 * Stores and reads recently used waypoint symbols by passing each WaypointSymbolDao call unchanged
 * to RoomWaypointSymbolDao. RoomWaypointSymbolDao extends the same interface and redeclares all
 * four methods as abstract, so its implementation supplies them.
 */
package com.garmin.explore.library.database.dao

import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import app.library.entity.RecentWaypointSymbol
import app.library.entity.WaypointSymbolDao

internal class WaypointSymbolDaoImpl(
    private val roomDao: RoomWaypointSymbolDao
) : WaypointSymbolDao {

    /**
     * The Completable form of the insert; insertRecentSymbolSuspend below takes the same symbol as
     * a suspend call.
     */
    override fun insertRecentSymbol(rawSymbol: RecentWaypointSymbol): Completable {
        return roomDao.insertRecentSymbol(rawSymbol)
    }

    override suspend fun insertRecentSymbolSuspend(symbol: RecentWaypointSymbol) {
        return roomDao.insertRecentSymbolSuspend(symbol)
    }

    /**
     * The limit is passed through unchanged. observeRecentSymbols returns a Flow, while
     * getRecentSymbols returns a Single with one result.
     */
    override fun observeRecentSymbols(limit: Int): Flow<List<RecentWaypointSymbol>> {
        return roomDao.observeRecentSymbols(limit)
    }

    override fun getRecentSymbols(limit: Int): Single<List<RecentWaypointSymbol>> {
        return roomDao.getRecentSymbols(limit)
    }

    interface RoomWaypointSymbolDao : WaypointSymbolDao {
        override fun insertRecentSymbol(symbol: RecentWaypointSymbol): Completable

        override suspend fun insertRecentSymbolSuspend(symbol: RecentWaypointSymbol)

        override fun getRecentSymbols(limit: Int): Single<List<RecentWaypointSymbol>>

        override fun observeRecentSymbols(limit: Int): Flow<List<RecentWaypointSymbol>>
    }
}
