/*
 * Declares an AndroidInjector subcomponent, with a nested Factory type that creates its injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentR3 extends AndroidInjector {
    interface SubcomponentR3Builder extends AndroidInjector.Factory {
    }
}
