/*
 * An AndroidInjector subcomponent whose nested builder extends AndroidInjector.Factory to create
 * injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentO0 extends AndroidInjector {
    interface SubcomponentO0Builder extends AndroidInjector.Factory {
    }
}
