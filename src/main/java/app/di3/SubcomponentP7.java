/*
 * An AndroidInjector subcomponent whose nested builder extends AndroidInjector.Factory to create
 * injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentP7 extends AndroidInjector {
    interface SubcomponentP7Builder extends AndroidInjector.Factory {}
}
