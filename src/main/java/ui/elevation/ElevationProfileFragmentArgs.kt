/*
 * Carries the three required string arguments of a navigation destination (uuid, lineType and
 * lineObjectName) between a Bundle and a typed object. fromBundle reads and validates them, and
 * toBundle writes them back under the same keys, so a round trip through both gives an equal
 * object.
 */
package ui.elevation

import android.os.Bundle
import androidx.navigation.NavArgs

data class ElevationProfileFragmentArgs(
    val uuid: String,
    val lineType: String,
    val lineObjectName: String,
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ElevationProfileFragmentArgs {
            bundle.classLoader = ElevationProfileFragmentArgs::class.java.classLoader
            // Each argument fails with IllegalArgumentException in two distinct ways: the key is
            // absent, or the key is present but maps to null.
            val uuid = when {
                bundle.containsKey("uuid") -> bundle.getString("uuid")
                    ?: throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a " +
                        "null value.")

                else -> throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an " +
                    "android:defaultValue")
            }
            val lineType = when {
                bundle.containsKey("lineType") -> bundle.getString("lineType")
                    ?: throw IllegalArgumentException("Argument \"lineType\" is marked as non-null but was passed " +
                        "a null value.")

                else -> throw IllegalArgumentException("Required argument \"lineType\" is missing and does not " +
                    "have an android:defaultValue")
            }
            val lineObjectName = when {
                bundle.containsKey("lineObjectName") -> bundle.getString("lineObjectName")
                    ?: throw IllegalArgumentException("Argument \"lineObjectName\" is marked as non-null but was " +
                        "passed a null value.")

                else -> throw IllegalArgumentException("Required argument \"lineObjectName\" is missing and does " +
                    "not have an android:defaultValue")
            }

            return ElevationProfileFragmentArgs(
                uuid = uuid,
                lineType = lineType,
                lineObjectName = lineObjectName,
            )
        }
    }

    /**
     * Writes every argument as a non-null string under its expected key, so a Bundle built here
     * always passes fromBundle's checks.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("uuid", uuid)
        result.putString("lineType", lineType)
        result.putString("lineObjectName", lineObjectName)
        return result
    }
}
