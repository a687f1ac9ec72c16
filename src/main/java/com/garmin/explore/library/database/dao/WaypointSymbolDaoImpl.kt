package com.garmin.explore.library.database.dao

import kotlinx.coroutines.flow.Flow
import app.library.entity.RecentWaypointSymbol
import app.library.entity.WaypointSymbolDao

/**
 * Every call passes straight to the Room dao, with the limit unchanged, so ordering and the
 * limit's effect come from its queries.
 */
internal class WaypointSymbolDaoImpl(
    private val roomDao: RoomWaypointSymbolDao
) : WaypointSymbolDao {

    override fun insertRecentSymbol(rawSymbol: RecentWaypointSymbol): sf.a_2 {
        return roomDao.insertRecentSymbol(rawSymbol)
    }

    override suspend fun insertRecentSymbolSuspend(symbol: RecentWaypointSymbol) {
        return roomDao.insertRecentSymbolSuspend(symbol)
    }

    override fun observeRecentSymbols(limit: Int): Flow<List<Short>> {
        return roomDao.observeRecentSymbols(limit)
    }

    override fun getRecentSymbols(limit: Int): sf.a0_2<List<Short>> {
        return roomDao.getRecentSymbols(limit)
    }

    /**
     * This interface extends WaypointSymbolDao itself, so the wrapper adds no behaviour of its
     * own.
     */
    interface RoomWaypointSymbolDao : WaypointSymbolDao {
        override fun insertRecentSymbol(symbol: RecentWaypointSymbol): sf.a_2

        override suspend fun insertRecentSymbolSuspend(symbol: RecentWaypointSymbol)

        override fun getRecentSymbols(limit: Int): sf.a0_2<List<Short>>

        override fun observeRecentSymbols(limit: Int): Flow<List<Short>>
    }
}
