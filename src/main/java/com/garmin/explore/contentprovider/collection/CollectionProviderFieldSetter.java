/*
 * Static setters that write a CollectionContentProvider's context, change handler, collection DAO
 * and database directly into its fields, so those fields must be reachable from this package.
 */
package com.garmin.explore.contentprovider.collection;

import android.content.Context;

import com.garmin.explore.library.database.SessionStoreProvider;
import com.garmin.explore.library.database.dao.CursorQueryDao;

/**
 * Each setter only assigns the value; nothing checks for null or for a repeat call, and a later
 * call replaces the earlier value.
 */
public abstract class CollectionProviderFieldSetter {
    public static void injectContext(CollectionContentProvider provider, Context context) {
        provider.appContext = context;
    }

    public static void injectChangeHandler(CollectionContentProvider provider, GpxContentNotifier changeHandler) {
        provider.changeHandler = changeHandler;
    }

    public static void injectCollectionDao(CollectionContentProvider provider, CursorQueryDao collectionDao) {
        provider.collectionDao = collectionDao;
    }

    public static void injectDatabase(CollectionContentProvider provider, SessionStoreProvider database) {
        provider.database = database;
    }
}
