/*
 * Records recently used waypoint symbols and reads them back up to a limit, as a Flow or an Rx
 * Single, with Rx and suspend inserts.
 */
package app.library.entity

import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow

interface WaypointSymbolDao {
    fun observeRecentSymbols(limit: Int): Flow<List<RecentWaypointSymbol>>

    fun getRecentSymbols(limit: Int): Single<List<RecentWaypointSymbol>>

    fun insertRecentSymbol(symbol: RecentWaypointSymbol): Completable

    suspend fun insertRecentSymbolSuspend(symbol: RecentWaypointSymbol)
}
