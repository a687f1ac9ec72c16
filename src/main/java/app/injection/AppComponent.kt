package app.injection

import android.content.Context
import app.library.entity.CollectionWriteDao
import app.library.entity.ImportExportRepository
import app.library.entity.TransactionDao
import app.settings.AppSettings
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.explore.contentprovider.collection.CollectionFileOpener
import com.garmin.explore.library.datastore.CollectionLineStore
import dagger.android.AndroidInjector
import librarydata.LineDataStore
import map.download.DownloadsDatabase

/**
 * The application's component: injects the app's Android objects and hands its objects to the
 * feature components built from it (GpxImportComponent).
 */
interface AppComponent : AndroidInjector<Any> {

    fun getContext(): Context

    /** The GPX export feature's file opener (the collection content provider's files); null without the feature. */
    fun collectionFileOpener(): CollectionFileOpener?

    // What GpxImportComponent hands the import screen.
    fun getCollectionWriteDao(): CollectionWriteDao

    fun getDataStore(): CollectionLineStore

    fun getAnalyticsTracker(): AnalyticsEventTracker

    fun getAppSettings(): AppSettings

    fun getImportDao(): ImportExportRepository

    fun getLibraryData(): LineDataStore

    fun getTransactionDao(): TransactionDao

    /** The map-download database (the map screens' map type names); the screen tests seed it here. */
    fun getDownloadsDatabase(): DownloadsDatabase
}
