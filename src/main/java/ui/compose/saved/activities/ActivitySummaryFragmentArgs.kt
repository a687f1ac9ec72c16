/*
 * Rebuilds the summary screen's argument from a navigation Bundle and requires a non-null
 * activityUuid string.
 */
package ui.compose.saved.activities

import android.os.Bundle
import androidx.navigation.NavArgs

data class ActivitySummaryFragmentArgs(public val activityUuid: String) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ActivitySummaryFragmentArgs {
      // The class loader is set before any read so the Bundle can unmarshal its contents with this
      // app's classes.
      bundle.setClassLoader(ActivitySummaryFragmentArgs::class.java.getClassLoader())
      val __activityUuid : String?
      if (bundle.containsKey("activityUuid")) {
        __activityUuid = bundle.getString("activityUuid")
        // A key that is present but mapped to null is rejected just like a missing key.
        if (__activityUuid == null) {
          throw IllegalArgumentException("Argument \"activityUuid\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"activityUuid\" is missing and does not have an android:defaultValue")
      }
      return ActivitySummaryFragmentArgs(__activityUuid)
    }
  }
}
