package ui;

import android.view.Window;

public abstract class MainActivityWindowModule implements dagger.internal.Factory {

    /**
     * Provides a [Window] instance for Dagger.
     *
     * @param activity [MainActivity] instance
     * @return window
     */
    public static Window provideWindow(MainActivity activity) {
        // The Window comes from MainActivityModule's providers, so changes there apply here too.
        return dagger.internal.Preconditions.checkNotNullFromProvides(MainActivityModule.MainActivityProviders.getWindow(activity));
    }
}
