/*
 * Declares an AndroidInjector subcomponent, with a nested Factory type that creates its injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentP3 extends AndroidInjector {
    interface SubcomponentP3Builder extends AndroidInjector.Factory {}
}
