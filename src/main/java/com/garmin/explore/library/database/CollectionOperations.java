package com.garmin.explore.library.database;

import java.util.Collection;
import java.util.UUID;

public interface CollectionOperations {
    ItemOperations getItemOperations();
    ItemOperations getLinkOperations();
    ItemOperations getCollectionOperations();
    ResetOperation getResetOperation();
    void clearAll();

    /** The change sets of the tag, collection, line and waypoint tables. */
    ItemOperations tags();

    ItemOperations collections();

    ItemOperations lines();

    ItemOperations waypoints();

    /** Reports the changes gathered so far, as at the end of a transaction. */
    void dispatchChanges();

    /**
     * Same shape for item, link and collection operations; single entries go by UUID, batches by
     * raw Collection.
     */
    interface ItemOperations {
        void updateAll(Collection updateItems);

        void removeAll(Collection removeItems);

        void restore(UUID uuid);

        void remove(UUID uuid);

        void restoreAll(Collection restoreItems);

        void notifyAdded(Collection<UUID> uuids);

        void notifyChanged(Collection<UUID> uuids);

        void notifyItemChanged(UUID uuid);

        /** The table changed in a way that no uuid list names. */
        void invalidate();
    }

    interface ResetOperation {

        void reset();
    }
}
