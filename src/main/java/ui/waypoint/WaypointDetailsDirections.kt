/*
 * Builds the navigation directions for leaving the waypoint details screen, either to coordinate
 * editing or to map settings. Callers use the companion factories, which wrap their arguments in
 * private NavDirections classes. Each class reports a fixed action id and packs its fields into a
 * Bundle under fixed keys whenever arguments is read. Equality and hashing over those fields make
 * two directions with the same arguments compare equal.
 */
package ui.waypoint

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity
import geomath.ParcelableGeoPoint2d
import geomath.ParcelableGeoRect
import java.io.Serializable
import ui.map.mapsettings.MapSettingsPageState

/**
 * Serves only as a holder for the companion factories, and the action classes are private, so
 * callers only ever see NavDirections.
 */
abstract class WaypointDetailsDirections {
  private class EditCoordinatesAction(
    private val parcelableOriginalPoint: ParcelableGeoPoint2d,
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_waypointDetails_to_editCoordinates

    /**
     * A fresh Bundle is built on every read. Which interface the declared class implements,
     * checked at runtime, decides between putParcelable and putSerializable. A class that
     * implements neither throws UnsupportedOperationException.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java)) {
        result.putParcelable("parcelableOriginalPoint", this.parcelableOriginalPoint as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java)) {
        result.putSerializable("parcelableOriginalPoint", this.parcelableOriginalPoint as Serializable)
      } else {
        throw UnsupportedOperationException(ParcelableGeoPoint2d::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    override fun hashCode(): Int {
      return parcelableOriginalPoint.hashCode()
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // Comparing exact runtime classes means an instance of any other NavDirections type is never
      // equal, even with the same point.
      if (other == null || this::class != other::class) return false

      other as EditCoordinatesAction

      if (parcelableOriginalPoint != other.parcelableOriginalPoint) return false

      return true
    }

    override fun toString(): String {
      return "ActionWaypointDetailsToEditCoordinates(" +
        "parcelableOriginalPoint=$parcelableOriginalPoint" +
        ")"
    }
  }

  private class MapSettingsAction(
    private val mbr: ParcelableGeoRect?,
    private val activityType: Activity,
    private val state: MapSettingsPageState?,
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_waypointDetails_to_mapSettings

    /**
     * Unlike EditCoordinatesAction, a class that implements neither interface is simply left out
     * of the Bundle instead of throwing. A null mbr or state is still stored under its key as a
     * null value.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
        result.putParcelable("mbr", mbr as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
        result.putSerializable("mbr", mbr as Serializable?)
      }

      if (Parcelable::class.java.isAssignableFrom(Activity::class.java)) {
        result.putParcelable("activityType", activityType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Activity::class.java)) {
        result.putSerializable("activityType", activityType as Serializable)
      }

      if (Parcelable::class.java.isAssignableFrom(MapSettingsPageState::class.java)) {
        result.putParcelable("state", state as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(MapSettingsPageState::class.java)) {
        result.putSerializable("state", state as Serializable?)
      }

      return result
    }

    override fun hashCode(): Int {
      // Standard 31-multiplier combination, with null fields counting as 0. With mbr and state
      // both null, the result is 31 * activityType.hashCode().
      var result = mbr?.hashCode() ?: 0
      result = 31 * result + activityType.hashCode()
      result = 31 * result + (state?.hashCode() ?: 0)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as MapSettingsAction

      if (mbr != other.mbr) return false
      if (activityType != other.activityType) return false
      if (state != other.state) return false

      return true
    }

    override fun toString(): String =
      "ActionWaypointDetailsToMapSettings(" +
        "mbr=$mbr" +
        ", activityType=$activityType" +
        ", state=$state" +
        ")"
  }

  companion object {
    fun actionToEditCoordinates(parcelableOriginalPoint: ParcelableGeoPoint2d): NavDirections = EditCoordinatesAction(parcelableOriginalPoint)

    /**
     * With no arguments this yields Activity.GENERIC, with a null rectangle and a null state.
     */
    fun actionToMapSettings(
      mbr: ParcelableGeoRect? = null,
      activityType: Activity = Activity.GENERIC,
      state: MapSettingsPageState? = null,
    ): NavDirections = MapSettingsAction(mbr, activityType, state)
  }
}
