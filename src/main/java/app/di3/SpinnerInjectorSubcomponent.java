/*
 * AndroidInjector subcomponent contract whose nested builder extends AndroidInjector.Factory.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface SpinnerInjectorSubcomponent extends AndroidInjector {

    interface SpinnerInjectorSubcomponentBuilder extends AndroidInjector.Factory {

    }
}
