/*
 * An AndroidInjector subcomponent whose nested builder extends AndroidInjector.Factory to create
 * injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentO4 extends AndroidInjector {
    interface SubcomponentO4Builder extends AndroidInjector.Factory {
    }
}
