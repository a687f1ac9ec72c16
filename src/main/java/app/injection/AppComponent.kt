package app.injection

import android.content.Context
import dagger.android.AndroidInjector

/**
 * The application's component: injects the app's Android objects and hands its objects to the
 * feature components built from it (GpxImportComponent).
 */
interface AppComponent : AndroidInjector<Any> {

    fun getContext(): Context
}
