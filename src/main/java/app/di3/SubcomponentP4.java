/*
 * An AndroidInjector subcomponent whose nested builder extends AndroidInjector.Factory to create
 * injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentP4 extends AndroidInjector {
    interface SubcomponentP4Builder extends AndroidInjector.Factory {}
}
