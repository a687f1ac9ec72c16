/*
 * An AndroidInjector subcomponent whose nested builder extends AndroidInjector.Factory for
 * creating injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface AppSettingsFragmentSubcomponent extends AndroidInjector {
    interface AppSettingsFragmentSubcomponentBuilder extends AndroidInjector.Factory {
    }
}
