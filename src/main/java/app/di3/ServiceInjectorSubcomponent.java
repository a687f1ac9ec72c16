/*
 * AndroidInjector subcomponent contract whose nested builder extends AndroidInjector.Factory.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface ServiceInjectorSubcomponent extends AndroidInjector {

    interface ServiceInjectorSubcomponentBuilder extends AndroidInjector.Factory {

    }
}
