/*
 * Holds the five navigation arguments of the map download screen and converts them to and from a
 * Bundle, using keys that match the property names. toBundle writes every value, and fromBundle
 * reads each key back. When a key is absent, fromBundle falls back to the constructor default
 * (false or null), so a bundle from toBundle round-trips to an equal instance. initialMbr is
 * stored as Parcelable or Serializable, depending on which of the two ParcelableGeoRect
 * implements.
 */
package ui.map.download

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import geomath.ParcelableGeoRect

import java.io.Serializable

/**
 * Every property defaults to false or null, so fromBundle on an empty Bundle gives the same result
 * as MapDownloadFragmentArgs().
 */
data class MapDownloadFragmentArgs(
    val showPackagesWithUpdates: Boolean = false,
    val initialMbr: ParcelableGeoRect? = null,
    val showProgressInitially: Boolean = false,
    val isForAutomaticDownload: Boolean = false,
    val showAllMapTypes: Boolean = false,
) : NavArgs {
    @Suppress("unchecked_cast", "deprecation")
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putBoolean("showPackagesWithUpdates", this.showPackagesWithUpdates)
        // The branch is chosen by checking ParcelableGeoRect's class at runtime. If it implements
        // neither interface, initialMbr is not written at all. fromBundle only throws for that
        // type when the key is present.
        if (Parcelable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
            __result.putParcelable("initialMbr", this.initialMbr as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
            __result.putSerializable("initialMbr", this.initialMbr as Serializable?)
        }
        __result.putBoolean("showProgressInitially", this.showProgressInitially)
        __result.putBoolean("isForAutomaticDownload", this.isForAutomaticDownload)
        __result.putBoolean("showAllMapTypes", this.showAllMapTypes)
        return __result
    }

    companion object {
        @JvmStatic
        @Suppress("unchecked_cast", "deprecation")
        fun fromBundle(bundle: Bundle): MapDownloadFragmentArgs {
            // Setting the class loader before any read lets the bundle unparcel ParcelableGeoRect,
            // which is an app class rather than a framework one.
            bundle.classLoader = MapDownloadFragmentArgs::class.java.classLoader
            val __showPackagesWithUpdates : Boolean
            if (bundle.containsKey("showPackagesWithUpdates")) {
                __showPackagesWithUpdates = bundle.getBoolean("showPackagesWithUpdates")
            } else {
                __showPackagesWithUpdates = false
            }
            val __initialMbr : ParcelableGeoRect?
            if (bundle.containsKey("initialMbr")) {
                if (Parcelable::class.java.isAssignableFrom(ParcelableGeoRect::class.java) ||
                        Serializable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    // A stored null comes back as null, because the cast is to a nullable type.
                    __initialMbr = bundle.get("initialMbr") as ParcelableGeoRect?
                } else {
                    throw UnsupportedOperationException(ParcelableGeoRect::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __initialMbr = null
            }
            val __showProgressInitially : Boolean
            if (bundle.containsKey("showProgressInitially")) {
                __showProgressInitially = bundle.getBoolean("showProgressInitially")
            } else {
                __showProgressInitially = false
            }
            val __isForAutomaticDownload : Boolean
            if (bundle.containsKey("isForAutomaticDownload")) {
                __isForAutomaticDownload = bundle.getBoolean("isForAutomaticDownload")
            } else {
                __isForAutomaticDownload = false
            }
            val __showAllMapTypes : Boolean
            if (bundle.containsKey("showAllMapTypes")) {
                __showAllMapTypes = bundle.getBoolean("showAllMapTypes")
            } else {
                __showAllMapTypes = false
            }
            return MapDownloadFragmentArgs(__showPackagesWithUpdates, __initialMbr, __showProgressInitially, __isForAutomaticDownload, __showAllMapTypes)
        }
    }
}
