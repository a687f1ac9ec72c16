/*
 * Declares a Dagger Android injector with a nested factory Builder.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface MediaSubcomponent extends AndroidInjector {

  interface Builder extends AndroidInjector.Factory {
  }
}
