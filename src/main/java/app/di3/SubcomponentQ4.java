/*
 * Declares an AndroidInjector subcomponent, with a nested Factory type that creates its injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentQ4 extends AndroidInjector {
    interface SubcomponentQ4Builder extends AndroidInjector.Factory {}
}
