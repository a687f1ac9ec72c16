/*
 * Holds the optional map screen arguments passed through Android Navigation and rebuilds them from
 * a Bundle. Each key is read only when present, so a missing key becomes null rather than failing.
 * Every value except navigationStartArguments is kept as an unparsed string.
 */
package ui.map

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import ui.navigation.model.NavigationStartArguments

data class MapFragmentArgs(
	val centerLatitude: String?,
	val centerLongitude: String?,
	val scale: String?,
	val centerCoordinateSystem: String?,
	val mode: String?,
	val navigationStartArguments: NavigationStartArguments?
) : NavArgs {
	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): MapFragmentArgs {
			// The class loader is set first so the Bundle can unmarshal the custom Parcelable or
			// Serializable value read below.
			bundle.setClassLoader(MapFragmentArgs::class.java.classLoader)
			val __centerLatitude: String? = if (bundle.containsKey("centerLatitude")) {
				bundle.getString("centerLatitude")
			} else {
				null
			}
			val __centerLongitude: String? = if (bundle.containsKey("centerLongitude")) {
				bundle.getString("centerLongitude")
			} else {
				null
			}
			val __scale: String? = if (bundle.containsKey("scale")) {
				bundle.getString("scale")
			} else {
				null
			}
			val __centerCoordinateSystem: String? = if (bundle.containsKey("centerCoordinateSystem")) {
				bundle.getString("centerCoordinateSystem")
			} else {
				null
			}
			val __mode: String? = if (bundle.containsKey("mode")) {
				bundle.getString("mode")
			} else {
				null
			}
			val __navigationStartArguments: NavigationStartArguments? = if
					(bundle.containsKey("navigationStartArguments")) {
				// Checks at runtime that the argument type can be stored in a Bundle; if it
				// cannot, a present key throws UnsupportedOperationException.
				if (Parcelable::class.java.isAssignableFrom(NavigationStartArguments::class.java) ||
					Serializable::class.java.isAssignableFrom(NavigationStartArguments::class.java)) {
					// A value of some other type stored under this key makes the cast throw
					// ClassCastException.
					bundle.get("navigationStartArguments") as NavigationStartArguments?
				} else {
					throw UnsupportedOperationException(NavigationStartArguments::class.java.name +
							" must implement Parcelable or Serializable or must be an Enum.")
				}
			} else {
				null
			}
			return MapFragmentArgs(__centerLatitude, __centerLongitude, __scale,
					__centerCoordinateSystem, __mode, __navigationStartArguments)
		}
	}
}
