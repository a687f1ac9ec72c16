/*
 * An AndroidInjector subcomponent whose nested builder extends AndroidInjector.Factory to create
 * injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentQ3 extends AndroidInjector {
    interface SubcomponentQ3Builder extends AndroidInjector.Factory {}
}
