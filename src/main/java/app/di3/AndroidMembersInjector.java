/*
 * An AndroidInjector subcomponent whose nested builder extends AndroidInjector.Factory to create
 * injector instances.
 */
package app.di3;

import dagger.android.AndroidInjector;

public interface AndroidMembersInjector extends AndroidInjector {
    interface AndroidMembersInjectorBuilder extends AndroidInjector.Factory {
    }
}
