/*
 * Turns a navigation Bundle back into the subscription screen's arguments: a Long device unit ID
 * and a non-null UAC flow. fromBundle reads both keys in turn and throws instead of using
 * defaults, so the sender must put both keys in the Bundle before navigating.
 */
package ui.devices.subscription

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class SubscriptionFragmentArgs(
    /**
     * A unique ID of device unit for which the subscriptions UI must be displayed.
     */
    val deviceUnitId: Long,
    /**
     * Entry point of the UAC flow passed to the underlying LTE web flow.
     */
    val uacFlow: UacConfiguration.Companion.UacFlow,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubscriptionFragmentArgs {
            // Sets the class loader so that bundle.get can unmarshal this module's Parcelable or
            // Serializable flow value.
            bundle.classLoader = SubscriptionFragmentArgs::class.java.classLoader
            val __deviceUnitId : Long
            // getLong alone would return 0 for a missing key, which looks the same as a real ID of
            // 0, so the key's presence is checked first.
            if (bundle.containsKey("deviceUnitId")) {
                __deviceUnitId = bundle.getLong("deviceUnitId")
            } else {
                throw IllegalArgumentException("Required argument \"deviceUnitId\" is missing and does not have an android:defaultValue")
            }
            val __uacFlow : UacConfiguration.Companion.UacFlow?
            if (bundle.containsKey("uacFlow")) {
                // A Kotlin enum passes the Serializable test, because java.lang.Enum implements
                // Serializable.
                if (Parcelable::class.java.isAssignableFrom(UacConfiguration.Companion.UacFlow::class.java) || Serializable::class.java.isAssignableFrom(UacConfiguration.Companion.UacFlow::class.java)) {
                    __uacFlow = bundle.get("uacFlow") as UacConfiguration.Companion.UacFlow?
                } else {
                    throw UnsupportedOperationException(UacConfiguration.Companion.UacFlow::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected, just as a missing key is.
                if (__uacFlow == null) {
                    throw IllegalArgumentException("Argument \"uacFlow\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"uacFlow\" is missing and does not have an android:defaultValue")
            }
            return SubscriptionFragmentArgs(__deviceUnitId, __uacFlow)
        }
    }
}
