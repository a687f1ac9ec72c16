/*
 * Defines the closed set of outcomes that the weather-locations screen can receive, each naming
 * what happened and carrying the data needed to react. These outcomes are a tapped location, a
 * delete acknowledgement, device status, loaded location models, an edited location, unit settings
 * and the user's position. Two field-less outcomes are single shared objects. Because the class is
 * sealed with a private constructor, every subtype lives here and a `when` over it can be checked
 * for exhaustiveness. Each data-carrying subtype compares by its fields, so two results with the
 * same payload are equal.
 */
package ui.devices.weather

import devices.weather.LandForecastType
import devices.weather.WeatherLocationOption
import devices.weather.WeatherLocationModel
import geomath.GeoPoint2d
import java.util.UUID
import app.settings2.WeatherUnitSettings
import ui.devices.DeviceStatus

public sealed class WeatherLocationsResult private constructor() {
  /**
   * The UUID is nullable, so a click result may name no location.
   */
  public class ClickLocationResult(
    public val locationUuid: UUID?,
  ) : WeatherLocationsResult() {
    public override fun equals(other: kotlin.Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false

      other as ClickLocationResult

      if (locationUuid != other.locationUuid) return false

      return true
    }

    /**
     * A null UUID hashes to 0, which matches `equals` treating two null UUIDs as equal.
     */
    public override fun hashCode(): kotlin.Int = locationUuid?.hashCode() ?: 0

    public override fun toString(): kotlin.String = "ClickLocationResult(locationUuid=${locationUuid})"
  }

  /**
   * `receivedByDevice` records whether the device acknowledged the deletion, and equality depends
   * only on this flag.
   */
  public class DeleteLocationResult(
    public val receivedByDevice: Boolean,
  ) : WeatherLocationsResult() {
    public override fun equals(other: kotlin.Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false

      other as DeleteLocationResult

      if (receivedByDevice != other.receivedByDevice) return false

      return true
    }

    public override fun hashCode(): kotlin.Int = receivedByDevice.hashCode()

    public override fun toString(): kotlin.String =
        "DeleteLocationResult(receivedByDevice=${receivedByDevice})"
  }

  public class DeviceStatusChangeResult(
    public val deviceStatus: DeviceStatus,
  ) : WeatherLocationsResult() {
    public override fun equals(other: kotlin.Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false

      other as DeviceStatusChangeResult

      if (deviceStatus != other.deviceStatus) return false

      return true
    }

    public override fun hashCode(): kotlin.Int = deviceStatus.hashCode()

    public override fun toString(): kotlin.String =
        "DeviceStatusChangeResult(deviceStatus=${deviceStatus})"
  }

  /**
   * Equality uses `List.equals`, which compares elements pairwise in order, so the same models in
   * a different order are not equal.
   */
  public class LoadDataResult(
    public val locationModels: List<WeatherLocationModel>,
  ) : WeatherLocationsResult() {
    public override fun equals(other: kotlin.Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false

      other as LoadDataResult

      if (locationModels != other.locationModels) return false

      return true
    }

    /**
     * The list's hash depends on element order, consistent with the order-sensitive equality
     * above.
     */
    public override fun hashCode(): kotlin.Int = locationModels.hashCode()

    public override fun toString(): kotlin.String =
        "LoadDataResult(locationModels=${locationModels})"
  }

  /**
   * Unlike the request action, all three fields here are non-null, so an update result always
   * carries a concrete type, marine flag and location.
   */
  public class UpdateLocationResult(
    public val type: LandForecastType,
    public val marineEnabled: Boolean,
    public val location: WeatherLocationOption,
  ) : WeatherLocationsResult() {
    public override fun equals(other: kotlin.Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false

      other as UpdateLocationResult

      if (type != other.type) return false
      if (marineEnabled != other.marineEnabled) return false
      if (location != other.location) return false

      return true
    }

    /**
     * Worked example: starting from `type.hashCode()`, each further field is folded in as 31 *
     * previous + next. With marine enabled, the second step adds 1231.
     */
    public override fun hashCode(): kotlin.Int {
      var result = type.hashCode()
      result = 31 * result + marineEnabled.hashCode()
      result = 31 * result + location.hashCode()
      return result
    }

    public override fun toString(): kotlin.String =
        "UpdateLocationResult(type=${type}, marineEnabled=${marineEnabled}, location=${location})"
  }

  public class UnitsChangeResult(
    public val units: WeatherUnitSettings,
  ) : WeatherLocationsResult() {
    public override fun equals(other: kotlin.Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false

      other as UnitsChangeResult

      if (units != other.units) return false

      return true
    }

    public override fun hashCode(): kotlin.Int = units.hashCode()

    public override fun toString(): kotlin.String = "UnitsChangeResult(units=${units})"
  }

  /**
   * The result carries a non-null point, so a change always supplies a position.
   */
  public class UserLocationChangeResult(
    public val userLocation: GeoPoint2d,
  ) : WeatherLocationsResult() {
    public override fun equals(other: kotlin.Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false

      other as UserLocationChangeResult

      if (userLocation != other.userLocation) return false

      return true
    }

    public override fun hashCode(): kotlin.Int = userLocation.hashCode()

    public override fun toString(): kotlin.String =
        "UserLocationChangeResult(userLocation=${userLocation})"
  }

  /**
   * `ExitResult` is a singleton with no payload, so every use is the same instance and equality is
   * identity.
   */
  public object ExitResult : WeatherLocationsResult()

  /**
   * `RefreshLocationsResult` is likewise a payload-free singleton; it is a signal only, and any
   * data arrives through other results.
   */
  public object RefreshLocationsResult : WeatherLocationsResult()
}
