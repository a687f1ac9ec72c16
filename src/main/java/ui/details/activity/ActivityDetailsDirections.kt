/*
 * Builds the navigation directions that lead from the activity details screen to playback, map
 * settings and track details. Each nested class pairs a fixed action id with its own fields. It
 * packs those fields into a Bundle whenever arguments is read, and it defines equality, hashing
 * and a readable string over the same fields. The companion factories build these objects and
 * return them as plain NavDirections. The outer class is abstract with a private constructor, so
 * it only groups the nested classes and factories.
 */
package ui.details.activity

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity
import geomath.ParcelableGeoRect
import java.io.Serializable
import java.util.Arrays
import ui.map.mapsettings.MapSettingsPageState

abstract class ActivityDetailsDirections private constructor() {
  class ActionActivityDetailsToPlayback(
    public val lineUuids: Array<String>?,
    public val activityType: Activity
  ) : NavDirections {
    /**
     * The id must match an action declared in the navigation graph, or navigating with these
     * directions fails.
     */
    override val actionId: Int = R.id.action_activityDetails_to_playback

    override val arguments: Bundle
      get() {
        // A fresh Bundle is built on every read, so editing the returned Bundle never changes this
        // object.
        val result = Bundle()
        result.putStringArray("lineUuids", this.lineUuids)
        // The runtime check picks putParcelable or putSerializable by the interface that Activity
        // implements. If Activity implements neither, the activityType key is left out of the
        // Bundle entirely.
        if (Parcelable::class.java.isAssignableFrom(Activity::class.java)) {
          result.putParcelable("activityType", this.activityType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Activity::class.java)) {
          result.putSerializable("activityType", this.activityType as Serializable)
        }
        return result
      }

    override fun hashCode(): Int {
      // Arrays.hashCode hashes the array contents and gives 0 for a null array. With null
      // lineUuids the result is 31 * 0 + activityType.hashCode(), which is just the activity
      // type's hash.
      var result = Arrays.hashCode(lineUuids)
      result = 31 * result + activityType.hashCode()
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other::class != this::class) return false
      other as ActionActivityDetailsToPlayback
      // The array is compared by reference, while hashCode uses its contents.
      if (lineUuids != other.lineUuids) return false
      if (activityType != other.activityType) return false
      return true
    }

    override fun toString(): String {
      // Arrays.toString prints the elements, or "null" for a null array, rather than the array's
      // identity string.
      return "ActionActivityDetailsToPlayback(lineUuids=${Arrays.toString(lineUuids)}, activityType=$activityType)"
    }
  }

  class ActionActivityDetailsToMapSettings(
    public val mbr: ParcelableGeoRect?,
    public val activityType: Activity,
    public val state: MapSettingsPageState?
  ) : NavDirections {
    override val actionId: Int = R.id.action_activityDetails_to_mapSettings

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
          // The nullable cast lets a null mbr through, so the key is still written, with a null
          // value.
          result.putParcelable("mbr", this.mbr as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
          result.putSerializable("mbr", this.mbr as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(Activity::class.java)) {
          result.putParcelable("activityType", this.activityType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Activity::class.java)) {
          result.putSerializable("activityType", this.activityType as Serializable)
        }
        if (Parcelable::class.java.isAssignableFrom(MapSettingsPageState::class.java)) {
          result.putParcelable("state", this.state as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(MapSettingsPageState::class.java)) {
          result.putSerializable("state", this.state as Serializable?)
        }
        return result
      }

    override fun hashCode(): Int {
      // Each null field adds 0 before the running total is multiplied by 31. For example, mbr =
      // null and state = null give 31 * activityType.hashCode().
      var result = mbr?.hashCode() ?: 0
      result = 31 * result + activityType.hashCode()
      result = 31 * result + (state?.hashCode() ?: 0)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other::class != this::class) return false
      other as ActionActivityDetailsToMapSettings
      if (mbr != other.mbr) return false
      if (activityType != other.activityType) return false
      if (state != other.state) return false
      return true
    }

    override fun toString(): String {
      return "ActionActivityDetailsToMapSettings(mbr=$mbr, activityType=$activityType, state=$state)"
    }
  }

  class ActionActivityDetailsToTrackDetails(
    public val uuid: String,
    public val lineType: String?,
    public val newLine: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_activityDetails_to_trackDetails

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("uuid", this.uuid)
        result.putString("lineType", this.lineType)
        // newLine is always written, and a null lineType is stored as a null string under its key.
        result.putBoolean("newLine", this.newLine)
        return result
      }

    override fun hashCode(): Int {
      var result = uuid.hashCode()
      result = 31 * result + (lineType?.hashCode() ?: 0)
      // A Boolean hashes to 1231 for true and 1237 for false, so flipping newLine always changes
      // the result.
      result = 31 * result + newLine.hashCode()
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other::class != this::class) return false
      other as ActionActivityDetailsToTrackDetails
      if (uuid != other.uuid) return false
      if (lineType != other.lineType) return false
      if (newLine != other.newLine) return false
      return true
    }

    override fun toString(): String {
      return "ActionActivityDetailsToTrackDetails(uuid=$uuid, lineType=$lineType, newLine=$newLine)"
    }
  }

  companion object {
    fun toPlayback(lineUuids: Array<String>?, activityType: Activity): NavDirections =
      ActionActivityDetailsToPlayback(lineUuids = lineUuids, activityType = activityType)

    /**
     * Every parameter has a default: no bounding rect, Activity.GENERIC and no page state. This
     * lets callers pass only what they have.
     */
    fun toMapSettings(
      mbr: ParcelableGeoRect? = null,
      activityType: Activity = Activity.GENERIC,
      state: MapSettingsPageState? = null
    ): NavDirections = ActionActivityDetailsToMapSettings(mbr = mbr, activityType = activityType,
        state = state)

    fun toTrackDetails(
      uuid: String,
      lineType: String?,
      newLine: Boolean
    ): NavDirections = ActionActivityDetailsToTrackDetails(uuid = uuid, lineType = lineType,
        newLine = newLine)
  }
}
