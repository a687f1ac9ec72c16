package app.injection

import android.content.Context
import com.garmin.explore.contentprovider.collection.CollectionFileOpener
import dagger.android.AndroidInjector

/**
 * The application's component: injects the app's Android objects and hands its objects to the
 * feature components built from it (GpxImportComponent).
 */
interface AppComponent : AndroidInjector<Any> {

    fun getContext(): Context

    /** The GPX export feature's file opener (the collection content provider's files); null without the feature. */
    fun collectionFileOpener(): CollectionFileOpener?
}
