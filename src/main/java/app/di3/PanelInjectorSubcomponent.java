/*
 * AndroidInjector subcomponent contract whose nested builder extends AndroidInjector.Factory.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface PanelInjectorSubcomponent extends AndroidInjector {

    interface PanelInjectorSubcomponentBuilder extends AndroidInjector.Factory { }

}
