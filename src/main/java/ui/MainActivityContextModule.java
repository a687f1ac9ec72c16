package ui;

import android.content.Context;

public abstract class MainActivityContextModule implements kf.e_2 {

    /**
     * Provides a [Context] instance for Dagger.
     *
     * @param activity [MainActivity] instance
     * @return context
     */
    public static Context provideContext(MainActivity activity) {
        // The Context comes from MainActivityModule.Companion, so changes there apply here too.
        return (Context) kf.h_2.f(MainActivityModule.Companion.provideContext(activity));
    }
}
