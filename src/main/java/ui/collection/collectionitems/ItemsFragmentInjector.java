/*
 * Static setters for RemoveFromCollectionDialogFragment: the CollectionLineStore goes into
 * dataStore and the TransactionDao goes into transactionCounter, with no null checks.
 */
package ui.collection.collectionitems;

import app.library.entity.TransactionDao;

import com.garmin.explore.library.datastore.CollectionLineStore;

public abstract class ItemsFragmentInjector {
    public static void injectDataStore(RemoveFromCollectionDialogFragment instance, CollectionLineStore dataStore) {
        instance.dataStore = dataStore;
    }

    public static void injectUserSession(RemoveFromCollectionDialogFragment instance, TransactionDao transactionDao) {
        instance.transactionCounter = transactionDao;
    }
}
