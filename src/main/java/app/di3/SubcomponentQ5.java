/*
 * An AndroidInjector subcomponent whose nested builder extends AndroidInjector.Factory to create
 * injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentQ5 extends AndroidInjector {
    interface SubcomponentQ5Builder extends AndroidInjector.Factory {}
}
