/*
 * AndroidInjector subcomponent contract whose nested builder extends AndroidInjector.Factory.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface ViewInjectorSubcomponent extends AndroidInjector {

    interface ViewInjectorSubcomponentBuilder extends AndroidInjector.Factory { }

}
