package app.library.entity;

import kotlin.coroutines.Continuation;

/**
 * Recent symbols, capped at limit entries, as a flow or a single result.
 */
public interface WaypointSymbolDao {
    kotlinx.coroutines.flow.c_2 observeRecentSymbols(int limit);

    sf.a0_2 getRecentSymbols(int limit);

    sf.a_2 insertRecentSymbol(RecentWaypointSymbol symbol);

    Object insertRecentSymbolSuspend(RecentWaypointSymbol symbol, Continuation continuation);
}
