/*
 * Declares an AndroidInjector subcomponent, with a nested Factory type that creates its injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentO1 extends AndroidInjector {
    interface SubcomponentO1Builder extends AndroidInjector.Factory {
    }
}
