/*
 * Declares an AndroidInjector subcomponent, with a nested Factory type that creates its injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface ActivitySummarySubcomponent extends AndroidInjector {
    interface ActivitySummarySubcomponentFactory extends AndroidInjector.Factory {
    }
}
