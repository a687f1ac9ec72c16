/*
 * Declares an AndroidInjector subcomponent, with a nested Factory type that creates its injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentQ2 extends AndroidInjector {
    interface SubcomponentQ2Builder extends AndroidInjector.Factory {}
}
