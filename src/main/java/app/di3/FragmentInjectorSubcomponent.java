/*
 * AndroidInjector subcomponent contract whose nested builder extends AndroidInjector.Factory.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface FragmentInjectorSubcomponent extends AndroidInjector {

    interface FragmentInjectorSubcomponentBuilder extends AndroidInjector.Factory {

    }
}
