/*
 * AndroidInjector subcomponent contract whose nested builder extends AndroidInjector.Factory.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface LayoutInjectorSubcomponent extends AndroidInjector {

    interface LayoutInjectorSubcomponentBuilder extends AndroidInjector.Factory { }

}
