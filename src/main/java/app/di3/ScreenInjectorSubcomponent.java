/*
 * AndroidInjector subcomponent contract whose nested builder extends AndroidInjector.Factory.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface ScreenInjectorSubcomponent extends AndroidInjector {

    interface ScreenInjectorSubcomponentBuilder extends AndroidInjector.Factory { }

}
