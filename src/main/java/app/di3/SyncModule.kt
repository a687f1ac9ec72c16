/*
 * Supplies the sync library with localized default labels for synced object kinds and a
 * SerializationFormatProvider backed by the stored web sync format setting.
 */
package app.di3

import android.content.Context
import com.garmin.android.apps.explore.R
import com.garmin.explore.sync.library.device.DefaultNames
import com.garmin.explore.sync.ExploreSyncService
import dagger.Module
import dagger.Provides
import sync.SerializationFormatProvider
import sync.WebSyncSerializationFormatRepository

@Module
abstract class SyncModule {

  companion object {

    @JvmStatic
    @Provides
    @SyncDeviceLabels
    fun createSyncDeviceLabels(
      context: Context,
    ): DefaultNames {
      // Unscoped, so the strings are read from the Context at each injection and follow its locale
      // at that moment.
      val waypoint = context.getString(R.string.label_waypoint)
      val track = context.getString(R.string.label_track)
      val route = context.getString(R.string.label_route)
      val course = context.getString(R.string.label_course_object)
      val activity = context.getString(R.string.navigation_title_activity)
      // DefaultNames takes all five labels as Strings by position, so reordering them still
      // compiles but mislabels objects.
      return DefaultNames(waypoint, track, route, course, activity)
    }

    @JvmStatic
    @Provides
    fun createSyncFormatter(
      webSyncSerializationFormatRepository: WebSyncSerializationFormatRepository,
    ): ExploreSyncService.SerializationFormatProvider = SerializationFormatProvider(
      webSyncSerializationFormatRepository = webSyncSerializationFormatRepository,
    )
  }
}
