/*
 * Declares an AndroidInjector subcomponent, with a nested AndroidInjector.Factory builder that
 * creates its injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface AppNotificationsFragmentSubcomponent extends AndroidInjector {
    interface AppNotificationsFragmentSubcomponentBuilder extends AndroidInjector.Factory {
    }
}
