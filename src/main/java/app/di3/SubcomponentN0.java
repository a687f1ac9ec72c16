/*
 * Declares an AndroidInjector subcomponent, with a nested Factory type that creates its injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentN0 extends AndroidInjector {
    interface SubcomponentN0Builder extends AndroidInjector.Factory {
    }
}
