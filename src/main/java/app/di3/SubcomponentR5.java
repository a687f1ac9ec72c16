/*
 * Declares an AndroidInjector subcomponent, with a nested Factory type that creates its injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentR5 extends AndroidInjector {
    interface SubcomponentR5Builder extends AndroidInjector.Factory {
    }
}
