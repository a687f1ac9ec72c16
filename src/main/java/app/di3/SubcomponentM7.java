/*
 * An AndroidInjector subcomponent whose nested builder extends AndroidInjector.Factory to create
 * injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentM7 extends AndroidInjector {
    interface SubcomponentM7Builder extends AndroidInjector.Factory {
    }
}
