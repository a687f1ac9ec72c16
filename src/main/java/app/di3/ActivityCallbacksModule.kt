/*
 * Supplies one component-wide ActivityTransitionCallback whose enter and exit hooks start no
 * transition and simply run the passed callback right away.
 */
package app.di3

import android.content.Context
import androidx.activity.ComponentActivity
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton
import util.ActivityTransitionCallback

@Module
object ActivityCallbacksModule {
  @JvmStatic
  @Provides
  @Singleton
  fun createActivityCallbacks(
    @ApplicationContext appContext: Context,
  ): ActivityTransitionCallback =
    object : ActivityTransitionCallback {
      override fun enter(
        activity: ComponentActivity,
        callback: Function0<*>?,
      ) {
        // Runs before enter returns; a null callback makes the call a no-op.
        callback?.invoke()
      }

      override fun exit(
        activity: ComponentActivity,
        callback: Function0<*>?,
      ) {
        callback?.invoke()
      }
    }
}
