/*
 * AndroidInjector subcomponent contract whose nested builder extends AndroidInjector.Factory.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface WorkerInjectorSubcomponent extends AndroidInjector {


    interface WorkerInjectorSubcomponentBuilder extends AndroidInjector.Factory {}

}
