/*
 * AndroidInjector subcomponent contract whose nested builder extends AndroidInjector.Factory.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface AdapterInjectorSubcomponent extends AndroidInjector {

    interface AdapterInjectorSubcomponentBuilder extends AndroidInjector.Factory {}
}
