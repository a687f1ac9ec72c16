/*
 * An AndroidInjector subcomponent whose nested builder extends AndroidInjector.Factory to create
 * injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentP0 extends AndroidInjector {
    interface SubcomponentP0Builder extends AndroidInjector.Factory {
    }
}
