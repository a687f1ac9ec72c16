package ui;

import android.view.Window;

public abstract class MainActivityWindowModule implements kf.e_2 {

    /**
     * Provides a [Window] instance for Dagger.
     *
     * @param activity [MainActivity] instance
     * @return window
     */
    public static Window provideWindow(MainActivity activity) {
        // The Window comes from MainActivityModule.Companion, so changes there apply here too.
        return (Window) kf.h_2.f(MainActivityModule.Companion.provideWindow(activity));
    }
}
