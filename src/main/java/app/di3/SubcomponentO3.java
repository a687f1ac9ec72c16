/*
 * Declares an AndroidInjector subcomponent, with a nested Factory type that creates its injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentO3 extends AndroidInjector {
    interface SubcomponentO3Builder extends AndroidInjector.Factory {
    }
}
