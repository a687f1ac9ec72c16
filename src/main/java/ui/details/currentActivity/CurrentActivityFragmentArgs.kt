/*
 * Turns a navigation Bundle into a typed pair of arguments: fromBundle reads a Long id and a
 * String line type by key, throws IllegalArgumentException when either is missing or the string is
 * null, and returns a value object that is compared, hashed and printed on both fields.
 */
package ui.details.currentActivity

import android.os.Bundle
import androidx.navigation.NavArgs

public data class CurrentActivityFragmentArgs(
  public val DeviceUnitId: Long,
  public val ActiveLineType: String
) : NavArgs {
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CurrentActivityFragmentArgs) return false
    if (DeviceUnitId != other.DeviceUnitId) return false
    if (ActiveLineType != other.ActiveLineType) return false
    return true
  }

  public override fun hashCode(): Int {
    var result = DeviceUnitId.hashCode()
    result = 31 * result + ActiveLineType.hashCode()
    return result
  }

  public override fun toString(): String =
      "CurrentActivityFragmentArgs(DeviceUnitId=$DeviceUnitId, ActiveLineType=$ActiveLineType)"

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): CurrentActivityFragmentArgs {
      bundle.setClassLoader(CurrentActivityFragmentArgs::class.java.classLoader)
      val __DeviceUnitId : Long
      // The key is checked first because getLong returns 0 for an absent key, and that could not
      // be told apart from a real id of 0.
      if (bundle.containsKey("DeviceUnitId")) {
        __DeviceUnitId = bundle.getLong("DeviceUnitId")
      } else {
        throw IllegalArgumentException("Required argument \"DeviceUnitId\" is missing and does not have an android:defaultValue")
      }
      val __ActiveLineType : String?
      if (bundle.containsKey("ActiveLineType")) {
        __ActiveLineType = bundle.getString("ActiveLineType")
        // A key that is present but holds null is rejected too, since the field is a non-null
        // String.
        if (__ActiveLineType == null) {
          throw IllegalArgumentException("Argument \"ActiveLineType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ActiveLineType\" is missing and does not have an android:defaultValue")
      }
      return CurrentActivityFragmentArgs(__DeviceUnitId, __ActiveLineType)
    }
  }
}
