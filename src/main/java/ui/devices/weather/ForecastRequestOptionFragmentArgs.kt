/*
 * Navigation arguments for the forecast request option screen, holding an optional
 * ForecastRequestOption and a messenger flag; fromBundle rebuilds them from a Bundle, and the
 * overridden equals, hashCode and toString give value semantics over both fields.
 */
package ui.devices.weather

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import devices.weather.ForecastRequestOption
import java.io.Serializable

class ForecastRequestOptionFragmentArgs(
    public val option: ForecastRequestOption?,
    public val isFromMessenger: Boolean
) : NavArgs {
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ForecastRequestOptionFragmentArgs) return false
        if (this.option != other.option) return false
        if (this.isFromMessenger != other.isFromMessenger) return false
        return true
    }

    /**
     * Combines both fields with the usual 31 multiplier, and a null option contributes 0, so two
     * instances that are equal under equals get the same hash.
     */
    public override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (option?.hashCode() ?: 0)
        result = 31 * result + isFromMessenger.hashCode()
        return result
    }

    public override fun toString(): String {
        return "WeatherForecastRequestOptionFragmentArgs(option=$option, isFromMessenger=$isFromMessenger)"
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): ForecastRequestOptionFragmentArgs {
            // The class loader is set before reading, so that a Parcelable or Serializable option
            // stored in the bundle can be resolved to its class.
            bundle.setClassLoader(ForecastRequestOptionFragmentArgs::class.java.classLoader)
            val __option : ForecastRequestOption?
            if (bundle.containsKey("option")) {
                // The type check runs only when the key exists, and a key that is present but
                // holds null still yields a null option.
                if (Parcelable::class.java.isAssignableFrom(ForecastRequestOption::class.java) ||
                        Serializable::class.java.isAssignableFrom(ForecastRequestOption::class.java)) {
                    __option = bundle.get("option") as ForecastRequestOption?
                } else {
                    throw UnsupportedOperationException(ForecastRequestOption::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __option = null
            }
            val __isFromMessenger : Boolean
            if (bundle.containsKey("isFromMessenger")) {
                __isFromMessenger = bundle.getBoolean("isFromMessenger")
            } else {
                // A missing flag defaults to false.
                __isFromMessenger = false
            }
            return ForecastRequestOptionFragmentArgs(__option, __isFromMessenger)
        }
    }
}
