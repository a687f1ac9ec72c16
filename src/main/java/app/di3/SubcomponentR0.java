/*
 * Declares an AndroidInjector subcomponent, with a nested Factory type that creates its injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentR0 extends AndroidInjector {
    interface SubcomponentR0Builder extends AndroidInjector.Factory {
    }
}
