/*
 * AndroidInjector subcomponent contract whose nested builder extends AndroidInjector.Factory.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface TabInjectorSubcomponent extends AndroidInjector {

    interface TabInjectorSubcomponentBuilder extends AndroidInjector.Factory { }

}
