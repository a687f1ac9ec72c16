/*
 * AndroidInjector subcomponent contract whose nested builder extends AndroidInjector.Factory.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface ActivityRetainedInjectorSubcomponent extends AndroidInjector {

    interface ActivityRetainedInjectorSubcomponentBuilder extends AndroidInjector.Factory { }

}
