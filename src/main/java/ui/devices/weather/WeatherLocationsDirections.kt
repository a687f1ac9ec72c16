/*
 * Builds the navigation actions that leave the weather-locations screen, one to a location's
 * details and one to a weather request form. Each companion factory wraps its arguments in an
 * action object. When the navigator asks, that object supplies a graph action id and a freshly
 * built Bundle. Bundle keys are fixed strings that the destination screens must read back
 * unchanged, and both actions compare by value over all their fields.
 */
package ui.devices.weather

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import devices.weather.LandForecastType
import devices.weather.WeatherLocationOption
import java.io.Serializable

abstract class WeatherLocationsDirections private constructor() {
  public companion object {
    /**
     * Both arguments are required, although `uuid` may be null, and the null is carried through to
     * the bundle.
     */
    public fun toWeatherDetails(unitId: Long, uuid: String?): NavDirections =
        ActionWeatherLocationsToWeatherDetails(unitId, uuid)

    /**
     * Only `unitId` is required. Calling `toWeatherRequest(5)` gives forecast type Basic, marine
     * disabled and no preset location.
     */
    public fun toWeatherRequest(
      unitId: Long,
      forecastType: LandForecastType = LandForecastType.Basic,
      marineEnabled: Boolean = false,
      location: WeatherLocationOption? = null,
    ): NavDirections = ActionWeatherLocationsToWeatherRequest(unitId, forecastType, marineEnabled,
        location)
  }

  public class ActionWeatherLocationsToWeatherDetails(
    public val unitId: Long,
    public val uuid: String?,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_weatherLocations_to_weatherDetails

    public override val arguments: Bundle
      @SuppressLint("NewApi", "Recycle")
      get() {
        val result = Bundle()
        // The keys carry type suffixes ("unitIdLong", "uuidString") that the property names lack,
        // so renaming a property does not change what the destination reads.
        result.putLong("unitIdLong", this.unitId)
        result.putString("uuidString", this.uuid)
        return result
      }

    public override fun equals(other: kotlin.Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false

      other as ActionWeatherLocationsToWeatherDetails

      if (unitId != other.unitId) return false
      if (uuid != other.uuid) return false

      return true
    }

    public override fun hashCode(): kotlin.Int {
      var result = unitId.hashCode()
      result = 31 * result + (uuid?.hashCode() ?: 0)
      return result
    }

    public override fun toString(): kotlin.String =
        "ActionWeatherLocationsToWeatherDetails(unitIdLong=${unitId}, uuidString=${uuid})"
  }

  public class ActionWeatherLocationsToWeatherRequest(
    public val unitId: Long,
    public val forecastType: LandForecastType,
    public val marineEnabled: Boolean,
    public val location: WeatherLocationOption?,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_weatherLocations_to_weatherRequest

    public override val arguments: Bundle
      @SuppressLint("NewApi", "Recycle")
      get() {
        val result = Bundle()
        result.putLong("unitIdLong", this.unitId)
        // The serialization path is chosen from the declared `LandForecastType` class, preferring
        // Parcelable. If that class is neither Parcelable nor Serializable, "forecastType" is
        // silently omitted.
        if (Parcelable::class.java.isAssignableFrom(LandForecastType::class.java)) {
          result.putParcelable("forecastType", this.forecastType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LandForecastType::class.java)) {
          result.putSerializable("forecastType", this.forecastType as Serializable)
        }
        result.putBoolean("marineEnabled", this.marineEnabled)
        // `location` is nullable, so the nullable casts let a missing location be stored as a null
        // entry under "location".
        if (Parcelable::class.java.isAssignableFrom(WeatherLocationOption::class.java)) {
          result.putParcelable("location", this.location as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(WeatherLocationOption::class.java)) {
          result.putSerializable("location", this.location as Serializable?)
        }
        return result
      }

    public override fun equals(other: kotlin.Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false

      other as ActionWeatherLocationsToWeatherRequest

      if (unitId != other.unitId) return false
      if (forecastType != other.forecastType) return false
      if (marineEnabled != other.marineEnabled) return false
      if (location != other.location) return false

      return true
    }

    public override fun hashCode(): kotlin.Int {
      // The fields are folded in the same order that `equals` checks them. A null `location`
      // contributes 0, which keeps the hash consistent with equality.
      var result = unitId.hashCode()
      result = 31 * result + forecastType.hashCode()
      result = 31 * result + marineEnabled.hashCode()
      result = 31 * result + (location?.hashCode() ?: 0)
      return result
    }

    public override fun toString(): kotlin.String =
        "ActionWeatherLocationsToWeatherRequest(unitIdLong=${unitId}, forecastType=${forecastType}, marineEnabled=${marineEnabled}, location=${location})"
  }
}
