/*
 * Counts stored records of eight kinds (points, lines, coordinates, collections, waypoints,
 * symbols, deletes and transactions), each limited to a list of item UUIDs and a since value.
 */
package app.library.entity;

import java.util.List;
import java.util.UUID;

public interface CountDao {
    int countPoints(List<UUID> items, long since);

    int countLines(List<UUID> items, long since);

    int countCoordinates(List<UUID> items, long since);

    int countCollections(List<UUID> items, long since);

    int countWaypoints(List<UUID> items, long since);

    int countSymbols(List<UUID> items, long since);

    int countDeletes(List<UUID> items, long since);

    int countTransactions(List<UUID> items, long since);
}
