/*
 * An AndroidInjector subcomponent whose nested builder extends AndroidInjector.Factory to create
 * injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentT2 extends AndroidInjector {
    interface SubcomponentT2Builder extends AndroidInjector.Factory {
    }
}
