/*
 * Dagger module whose companion providers take the MainActivity instance and expose it as the
 * Context, along with its NavController, view binding and Window, so those types can be injected.
 */
package ui

import android.content.Context
import android.view.Window
import androidx.navigation.NavController
import com.garmin.android.apps.explore.databinding.ActivityMainBinding
import dagger.Module
import dagger.Provides

@Module
abstract class MainActivityModule {

    companion object MainActivityProviders {

        /**
         * The activity itself is returned as the Context.
         */
        @Provides
        fun getContext(mainActivity: MainActivity): Context = mainActivity

        @Provides
        fun getNavController(mainActivity: MainActivity): NavController = mainActivity.navController

        @Provides
        fun getActivityBinding(mainActivity: MainActivity): ActivityMainBinding = mainActivity.binding

        @Provides
        fun getWindow(mainActivity: MainActivity): Window = mainActivity.window
    }
}
