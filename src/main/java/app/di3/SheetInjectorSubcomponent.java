/*
 * AndroidInjector subcomponent contract whose nested builder extends AndroidInjector.Factory.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SheetInjectorSubcomponent extends AndroidInjector {

    interface SheetInjectorSubcomponentBuilder extends AndroidInjector.Factory { }

}
