package com.garmin.explore.library.database;

import java.util.Collection;
import java.util.UUID;

public interface CollectionOperations {
    ItemOperations getItemOperations();
    ItemOperations getLinkOperations();
    ItemOperations getCollectionOperations();
    ResetOperation getResetOperation();
    void clearAll();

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
    }

    interface ResetOperation {

        void reset();
    }
}
