/*
 * AndroidInjector subcomponent contract whose nested builder extends AndroidInjector.Factory.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface TileInjectorSubcomponent extends AndroidInjector {

    interface TileInjectorSubcomponentBuilder extends AndroidInjector.Factory {}

}
