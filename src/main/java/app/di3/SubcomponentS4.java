/*
 * An AndroidInjector subcomponent whose nested builder extends AndroidInjector.Factory to create
 * injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentS4 extends AndroidInjector {
    interface SubcomponentS4Builder extends AndroidInjector.Factory {
    }
}
