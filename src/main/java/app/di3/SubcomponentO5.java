/*
 * Declares an AndroidInjector subcomponent, with a nested Factory type that creates its injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentO5 extends AndroidInjector {
    interface SubcomponentO5Builder extends AndroidInjector.Factory {
    }
}
