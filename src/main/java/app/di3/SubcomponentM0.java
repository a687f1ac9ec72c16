/*
 * Declares an AndroidInjector subcomponent, with a nested Factory type that creates its injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentM0 extends AndroidInjector {
    interface SubcomponentM0Builder extends AndroidInjector.Factory {
    }
}
