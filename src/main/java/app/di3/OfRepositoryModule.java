/*
 * Gives a Navigation from NavigationModule.createHydraNavigation through a single static method
 * that null-checks the result.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import navigation.Navigation;

public abstract class OfRepositoryModule implements Factory<Navigation> {

    public static Navigation provideOfRepository() {
        return Preconditions.checkNotNullFromProvides(NavigationModule.createHydraNavigation());
    }
}
