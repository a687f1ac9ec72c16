/*
 * An AndroidInjector subcomponent whose nested builder extends AndroidInjector.Factory to create
 * injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentO2 extends AndroidInjector {
    interface SubcomponentO2Builder extends AndroidInjector.Factory {
    }
}
