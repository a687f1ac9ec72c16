/*
 * Serves collection data to other apps through a FileProvider. onCreate lets FileProvider set up,
 * injects the database, DAO and notifier, then forwards database change events to the notifier on
 * the io scheduler. query turns each URI into a CollectionItem through the matcher, then either
 * returns a DAO cursor, hands the URI back to FileProvider, or returns null. openFile asks the
 * application object for an opener and passes the URI and mode on to it.
 */
package com.garmin.explore.contentprovider.collection

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import androidx.core.content.FileProvider
import com.garmin.explore.library.database.SessionStoreProvider
import com.garmin.explore.library.database.dao.CursorQueryDao
import com.garmin.explore.library.database.windowedCollectionDatabaseChangeObservable
import dagger.android.AndroidInjection
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class CollectionContentProvider : FileProvider() {
    /**
     * Lazy because getContext() is null until the provider is attached. The first use, from query,
     * comes after attach; touching it earlier would make !! throw.
     */
    private val uriMatcher by lazy { CollectionUriMatcher(ContentAuthority(getContext()!!.packageName)) }

    @Inject
    lateinit var appContext: Context

    @Inject
    lateinit var database: SessionStoreProvider

    @Inject
    lateinit var collectionDao: CursorQueryDao

    @Inject
    internal lateinit var changeHandler: GpxContentNotifier

    override fun onCreate(): Boolean {
        val result = super.onCreate()
        // Injection must precede the next statement, which reads the lateinit database and
        // changeHandler fields. Otherwise it throws UninitializedPropertyAccessException.
        AndroidInjection.inject(this)

        // Each change event is delivered on an io thread to notifyChanges. Stream errors are only
        // logged, which ends the subscription without failing onCreate.
        database.windowedCollectionDatabaseChangeObservable(500L, TimeUnit.MILLISECONDS, 10L)
                .observeOn(Schedulers.io())
                .subscribe({ event ->
                    changeHandler.notifyChanges(event)
                }, { e ->
                    Timber.e(e)
                })

        return result
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // Throws ClassCastException if the application does not implement ReflectiveFileOpenerFactory, and
        // a plain Exception if the feature returns null.
        val factory = appContext.applicationContext as ReflectiveFileOpenerFactory
        return (factory.createInstance() ?: throw Exception("Gpx Export feature not present")).openFile(uri, mode)
    }

    /**
     * Unknown URIs never reach the branches: resolve throws IllegalArgumentException for them. The
     * when is an expression, so every CollectionItem case must be listed here.
     */
    override fun query(uri: Uri, projection: Array<out String>?, queryArgs: Bundle?, cancellationSignal: CancellationSignal?): Cursor? =
            when (uriMatcher.resolve(uri)) {
                CollectionItem.AllWtpsItem -> collectionDao.queryPoints()
                CollectionItem.AllCollectionsItem -> collectionDao.queryCollections()
                CollectionItem.AllLinesItem -> collectionDao.queryLines()
                CollectionItem.AllTagsItem -> collectionDao.queryTags()
                is CollectionItem.TrackedDeviceItem -> null
                is CollectionItem.GpxCollectionItem,
                is CollectionItem.GpxLinesItem,
                is CollectionItem.GpxWtpItem -> super.query(uri, projection, queryArgs, cancellationSignal)
            }
}
