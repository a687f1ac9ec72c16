package ui;

import android.content.Context;

public abstract class MainActivityContextModule implements dagger.internal.Factory {

    /**
     * Provides a [Context] instance for Dagger.
     *
     * @param activity [MainActivity] instance
     * @return context
     */
    public static Context provideContext(MainActivity activity) {
        // The Context comes from MainActivityModule's providers, so changes there apply here too.
        return dagger.internal.Preconditions.checkNotNullFromProvides(MainActivityModule.MainActivityProviders.getContext(activity));
    }
}
