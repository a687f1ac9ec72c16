/*
 * Declares an AndroidInjector subcomponent, with a nested Factory type that creates its injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentT5 extends AndroidInjector {
    interface SubcomponentT5Builder extends AndroidInjector.Factory {
    }
}
