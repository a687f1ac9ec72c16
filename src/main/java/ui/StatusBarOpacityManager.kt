package ui

import android.graphics.Color
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.lifecycle.LifecycleObserver
import androidx.navigation.NavController
import com.garmin.android.apps.explore.R
import javax.inject.Provider

/**
 * The map draws under a transparent status bar (MapFragment keeps its controls below the top
 * inset); every other screen sits below the theme's opaque status bar. Follows MainActivity's
 * destinations from ON_CREATE, when the NavController exists, to ON_DESTROY.
 */
class StatusBarOpacityManager(
    private val window: Window,
    private val navController: Provider<NavController>,
): LifecycleObserver {
    private var opaqueColor = 0

    private val destinationListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        val overMap = destination.id == R.id.map
        WindowCompat.setDecorFitsSystemWindows(window, !overMap)
        window.statusBarColor = if (overMap) Color.TRANSPARENT else opaqueColor
    }

    fun onCreate() {
        opaqueColor = window.statusBarColor
        navController.get().addOnDestinationChangedListener(destinationListener)
    }

    fun onDestroy() {
        navController.get().removeOnDestinationChangedListener(destinationListener)
    }
}
