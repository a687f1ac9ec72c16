/*
 * Declares an AndroidInjector subtype whose nested Builder extends AndroidInjector.Factory.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface FeatureSubcomponentH4 extends AndroidInjector {

    public interface Builder extends AndroidInjector.Factory { }
}
