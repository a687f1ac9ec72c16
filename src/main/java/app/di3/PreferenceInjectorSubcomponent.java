/*
 * AndroidInjector subcomponent contract whose nested builder extends AndroidInjector.Factory.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface PreferenceInjectorSubcomponent extends AndroidInjector {

    interface PreferenceInjectorSubcomponentBuilder extends AndroidInjector.Factory { }

}
