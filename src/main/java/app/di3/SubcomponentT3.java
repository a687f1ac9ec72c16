/*
 * Declares an AndroidInjector subcomponent, with a nested Factory type that creates its injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentT3 extends AndroidInjector {
    interface SubcomponentT3Builder extends AndroidInjector.Factory {
    }
}
