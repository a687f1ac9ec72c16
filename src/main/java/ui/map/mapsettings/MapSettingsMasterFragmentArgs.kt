/*
 * Rebuilds the map settings screen's navigation arguments from a Bundle. fromBundle reads the
 * optional keys "mbr", "activityType" and "state" one after another, applies a default to each key
 * that is absent, and passes the three results to the data class constructor. Only activityType is
 * non-null, and it defaults to Activity.GENERIC.
 */
package ui.map.mapsettings

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.garmin.explore.assets.Activity

import geomath.ParcelableGeoRect

import java.io.Serializable

data class MapSettingsMasterFragmentArgs(
        val mbr: ParcelableGeoRect?,
        val activityType: Activity = Activity.GENERIC,
        val state: MapSettingsPageState?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MapSettingsMasterFragmentArgs {
            // Sets the loader used to unparcel the custom types below, so ParcelableGeoRect and
            // MapSettingsPageState resolve against this class's loader rather than the Bundle's
            // default.
            bundle.classLoader = MapSettingsMasterFragmentArgs::class.java.classLoader
            val __mbr : ParcelableGeoRect?
            if (bundle.containsKey("mbr")) {
                // Each key is read only when its type is Parcelable or Serializable; any other
                // type throws UnsupportedOperationException before the Bundle is touched.
                if (Parcelable::class.java.isAssignableFrom(ParcelableGeoRect::class.java) || Serializable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    __mbr = bundle.get("mbr") as ParcelableGeoRect?
                } else {
                    throw UnsupportedOperationException(ParcelableGeoRect::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing "mbr" key is not an error: the argument is simply null.
                __mbr = null
            }
            val __activityType : Activity
            if (bundle.containsKey("activityType")) {
                if (Parcelable::class.java.isAssignableFrom(Activity::class.java) || Serializable::class.java.isAssignableFrom(Activity::class.java)) {
                    // A key that is present but maps to null is rejected here, whereas a missing
                    // key falls through to Activity.GENERIC below.
                    __activityType = bundle.get("activityType") as Activity?
                        ?: throw IllegalArgumentException("Argument \"activityType\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(Activity::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __activityType = Activity.GENERIC
            }
            val __state : MapSettingsPageState?
            if (bundle.containsKey("state")) {
                if (Parcelable::class.java.isAssignableFrom(MapSettingsPageState::class.java) || Serializable::class.java.isAssignableFrom(MapSettingsPageState::class.java)) {
                    // The nullable cast accepts a stored null, but a value of some other type
                    // fails with ClassCastException.
                    __state = bundle.get("state") as MapSettingsPageState?
                } else {
                    throw UnsupportedOperationException(MapSettingsPageState::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __state = null
            }
            // Arguments are passed by position, so this order must match the constructor: mbr,
            // activityType, state.
            return MapSettingsMasterFragmentArgs(__mbr, __activityType, __state)
        }
    }
}
