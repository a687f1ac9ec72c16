/*
 * Declares an AndroidInjector subcomponent, with a nested Factory builder that creates its
 * injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface MapShareReceiverSubcomponent extends AndroidInjector {
    interface MapShareReceiverSubcomponentBuilder extends AndroidInjector.Factory {}
}
