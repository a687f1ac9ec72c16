/*
 * Gives a Navigation from a NavigationModule create method, passed through
 * checkNotNullFromProvides so a null throws.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import navigation.Navigation;

public abstract class OfTaskModule implements Factory<Navigation> {

    public static Navigation provideOfTask() {
        return Preconditions.checkNotNullFromProvides(NavigationModule.createWazeNavigation());
    }
}
