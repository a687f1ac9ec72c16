package app.library.entity;

import java.util.List;

/**
 * Each method counts one kind of record among items, bounded by the since value.
 */
public interface CountDao {
    int countPoints(List items, long since);

    int countLines(List items, long since);

    int countCoordinates(List items, long since);

    int countCollections(List items, long since);

    int countWaypoints(List items, long since);

    int countSymbols(List items, long since);

    int countDeletes(List items, long since);

    int countTransactions(List items, long since);
}
