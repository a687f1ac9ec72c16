/*
 * Declares an AndroidInjector subcomponent, with a nested Factory type that creates its injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SubcomponentS1 extends AndroidInjector {
    interface SubcomponentS1Builder extends AndroidInjector.Factory {
    }
}
