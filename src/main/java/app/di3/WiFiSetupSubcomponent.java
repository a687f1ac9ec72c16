/*
 * An AndroidInjector subcomponent whose nested builder extends AndroidInjector.Factory to create
 * injectors.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface WiFiSetupSubcomponent extends AndroidInjector {
    interface WiFiSetupSubcomponentBuilder extends AndroidInjector.Factory {}
}
