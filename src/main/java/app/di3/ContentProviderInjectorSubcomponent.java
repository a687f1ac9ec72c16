/*
 * AndroidInjector subcomponent contract whose nested builder extends AndroidInjector.Factory.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface ContentProviderInjectorSubcomponent extends AndroidInjector {

    interface ContentProviderInjectorSubcomponentBuilder extends AndroidInjector.Factory { }

}
