/*
 * AndroidInjector subcomponent contract whose nested builder extends AndroidInjector.Factory.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface ListenerInjectorSubcomponent extends AndroidInjector {

    interface ListenerInjectorSubcomponentBuilder extends AndroidInjector.Factory {

    }
}
