/*
 * Navigation arguments for playback, rebuilt from a Bundle by fromBundle. A missing key gets its
 * default, while a present but null activity type is rejected.
 */
package ui.collection.playback

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.garmin.explore.assets.Activity
import java.io.Serializable

data class PlaybackFragmentArgs(
    val lineUuids: Array<out String>?,
    val activityType: Activity
) : NavArgs {

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): PlaybackFragmentArgs {
            // Setting the class loader lets the Bundle unmarshal the app's own Parcelable or
            // Serializable classes, such as Activity.
            bundle.classLoader = PlaybackFragmentArgs::class.java.classLoader
            val lineUuids: Array<String>?
            if (bundle.containsKey("lineUuids")) {
                // A missing key gives null, and so does a key stored with a null array.
                lineUuids = bundle.getStringArray("lineUuids")
            } else {
                lineUuids = null
            }
            val activityType: Activity
            if (bundle.containsKey("activityType")) {
                // Checked at run time: if Activity is neither Parcelable nor Serializable, reading
                // it fails with UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(Activity::class.java) || Serializable::class.java.isAssignableFrom(Activity::class.java)) {
                    activityType = bundle.get("activityType") as Activity?
                        ?: throw IllegalArgumentException("Argument \"activityType\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(Activity::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // An absent key is not an error, unlike a key that is present with a null value.
                activityType = Activity.GENERIC
            }
            return PlaybackFragmentArgs(lineUuids, activityType)
        }
    }
}
