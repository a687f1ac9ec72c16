/*
 * Gives the Navigation from NavigationModule.createDefaultNavigation through one static method
 * that rejects a null result.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import navigation.Navigation;

public abstract class OfServiceModule implements Factory<Navigation> {

    public static Navigation provideOfService() {
        return Preconditions.checkNotNullFromProvides(NavigationModule.createDefaultNavigation());
    }
}
