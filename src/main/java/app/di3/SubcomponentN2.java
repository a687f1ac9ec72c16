/*
 * An AndroidInjector subcomponent whose nested builder extends AndroidInjector.Factory to create
 * injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentN2 extends AndroidInjector {
    interface SubcomponentN2Builder extends AndroidInjector.Factory {}
}
