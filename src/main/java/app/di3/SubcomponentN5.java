/*
 * Declares an AndroidInjector subcomponent, with a nested Factory type that creates its injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentN5 extends AndroidInjector {
    interface SubcomponentN5Builder extends AndroidInjector.Factory {
    }
}
