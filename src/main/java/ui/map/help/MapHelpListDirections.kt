/*
 * Builds the navigation action from the help list to the help-info screen, carrying one
 * MapTypeInfo. The outer class and the action class are both private to construct, so callers
 * obtain the action only through actionToMapHelpInfo. The argument is stored under "mapTypeInfo",
 * the same key MapHelpInfoFragmentArgs.fromBundle reads back.
 */
package ui.map.help

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import java.io.Serializable

class MapHelpListDirections private constructor() {
    private class ActionMapHelpListToMapHelpInfo(
        private val mapTypeInfo: MapTypeInfo,
    ) : NavDirections {
        /**
         * Navigation looks this id up in the navigation graph to choose the destination.
         */
        override val actionId: Int get() = R.id.action_map_help_list_to_map_help_info

        /**
         * A new Bundle is built on every read of this property.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            // Parcelable is tried first, so a type implementing both interfaces is stored with
            // putParcelable.
            if (Parcelable::class.java.isAssignableFrom(MapTypeInfo::class.java)) {
                result.putParcelable("mapTypeInfo", this.mapTypeInfo as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(MapTypeInfo::class.java)) {
                result.putSerializable("mapTypeInfo", this.mapTypeInfo as Serializable)
            } else {
                throw UnsupportedOperationException(
                    MapTypeInfo::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        /**
         * Equality depends only on the argument, so two actions for the same map type compare
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionMapHelpListToMapHelpInfo) return false
            return this.mapTypeInfo == other.mapTypeInfo
        }

        override fun hashCode(): Int {
            return this.mapTypeInfo.hashCode()
        }

        override fun toString(): String {
            return "ActionMapHelpListToMapHelpInfo(mapTypeInfo=" + this.mapTypeInfo + ")"
        }
    }

    companion object {
        fun actionToMapHelpInfo(mapTypeInfo: MapTypeInfo): NavDirections = ActionMapHelpListToMapHelpInfo(
                mapTypeInfo)
    }
}
