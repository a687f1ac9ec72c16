/*
 * Builds the two navigation actions that leave the cart screen: one to an error screen and one to
 * an option screen. Callers use the companion factories, which return a `NavDirections` whose
 * `actionId` selects the graph action. The navigator then reads `arguments` to get a Bundle keyed
 * by fixed strings, and the destination must read those same keys. Both action classes compare by
 * value over every constructor field.
 */
package ui.devices.weather

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import devices.weather.ForecastRequestOption
import devices.weather.ForecastRequestResponseStatus
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; only its companion factories and
 * nested action classes are used.
 */
abstract class CartDirections private constructor() {
  public companion object {
    public fun toError(
      unitId: Long,
      responseStatus: ForecastRequestResponseStatus,
      locationUuid: String?,
      requestTime: Long,
    ): NavDirections = ActionCartToError(unitId, responseStatus, locationUuid, requestTime)

    /**
     * The defaults let `toOption()` be called bare, which yields an action with a null option and
     * `isFromMessenger` false.
     */
    public fun toOption(option: ForecastRequestOption? = null,
        isFromMessenger: Boolean = false): NavDirections = ActionCartToOption(option,
        isFromMessenger)
  }

  public class ActionCartToError(
    public val unitId: Long,
    public val responseStatus: ForecastRequestResponseStatus,
    public val locationUuid: String?,
    public val requestTime: Long,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_cart_to_error

    /**
     * Each read builds a new Bundle from the immutable fields, so repeated reads give equal but
     * separate bundles.
     */
    public override val arguments: Bundle
      @SuppressLint("NewApi", "Recycle")
      get() {
        val result = Bundle()
        // The key "unitIdLong" differs from the property name, and the receiving screen must look
        // up this exact string.
        result.putLong("unitIdLong", this.unitId)
        // The test is made on the declared class, not on the runtime value, and Parcelable wins
        // over Serializable. If the type is neither, no "responseStatus" entry is written at all.
        if (Parcelable::class.java.isAssignableFrom(ForecastRequestResponseStatus::class.java)) {
          result.putParcelable("responseStatus", this.responseStatus as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ForecastRequestResponseStatus::class.java)) {
          result.putSerializable("responseStatus", this.responseStatus as Serializable)
        }
        // A null `locationUuid` is still written, as a null String under the key.
        result.putString("locationUuidString", this.locationUuid)
        result.putLong("requestTime", this.requestTime)
        return result
      }

    public override fun equals(other: kotlin.Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false

      other as ActionCartToError

      if (unitId != other.unitId) return false
      if (responseStatus != other.responseStatus) return false
      if (locationUuid != other.locationUuid) return false
      if (requestTime != other.requestTime) return false

      return true
    }

    public override fun hashCode(): kotlin.Int {
      // Combines the same four fields that `equals` compares, multiplying by 31 at each step. A
      // null `locationUuid` contributes 0, so equal actions always share a hash.
      var result = unitId.hashCode()
      result = 31 * result + responseStatus.hashCode()
      result = 31 * result + (locationUuid?.hashCode() ?: 0)
      result = 31 * result + requestTime.hashCode()
      return result
    }

    public override fun toString(): kotlin.String =
        "ActionCartToError(unitIdLong=${unitId}, responseStatus=${responseStatus}, locationUuidString=${locationUuid}, requestTime=${requestTime})"
  }

  public class ActionCartToOption(
    public val option: ForecastRequestOption?,
    public val isFromMessenger: Boolean,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_cart_to_option

    public override val arguments: Bundle
      @SuppressLint("NewApi", "Recycle")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ForecastRequestOption::class.java)) {
          // Casting to a nullable type lets a null option pass through and be stored as a null
          // entry rather than throwing.
          result.putParcelable("option", this.option as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ForecastRequestOption::class.java)) {
          result.putSerializable("option", this.option as Serializable?)
        }
        result.putBoolean("isFromMessenger", this.isFromMessenger)
        return result
      }

    public override fun equals(other: kotlin.Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false

      other as ActionCartToOption

      if (option != other.option) return false
      if (isFromMessenger != other.isFromMessenger) return false

      return true
    }

    public override fun hashCode(): kotlin.Int {
      // Worked example: a null option gives 0, then 31 * 0 + true.hashCode() = 1231, so
      // `ActionCartToOption(null, true)` hashes to 1231.
      var result = option?.hashCode() ?: 0
      result = 31 * result + isFromMessenger.hashCode()
      return result
    }

    public override fun toString(): kotlin.String =
        "ActionCartToOption(option=${option}, isFromMessenger=${isFromMessenger})"
  }
}
