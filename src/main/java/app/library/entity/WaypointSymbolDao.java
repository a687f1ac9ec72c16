package app.library.entity;

import kotlin.coroutines.Continuation;

/**
 * Recent symbols, capped at limit entries, as a flow or a single result.
 */
public interface WaypointSymbolDao {
    kotlinx.coroutines.flow.Flow observeRecentSymbols(int limit);

    io.reactivex.Single getRecentSymbols(int limit);

    io.reactivex.Completable insertRecentSymbol(RecentWaypointSymbol symbol);

    Object insertRecentSymbolSuspend(RecentWaypointSymbol symbol, Continuation continuation);
}
