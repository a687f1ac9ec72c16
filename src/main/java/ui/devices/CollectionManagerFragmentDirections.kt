/*
 * Describes the navigation from the collection manager to the help screen, with the help page type
 * passed as an Int.
 */
package ui.devices

import android.os.Bundle
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R

abstract class CollectionManagerFragmentDirections {

    data class ActionCollectionManagerToHelp(
        val HelpPageType: Int
    ) : NavDirections {
        override val actionId: Int = R.id.action_collectionManager_to_help

        override val arguments: Bundle
            get() {
                // A new Bundle is built on each read, so callers never share one.
                val result = Bundle()
                result.putInt("HelpPageType", this.HelpPageType)
                return result
            }
    }

    companion object {
        /**
         * The factory returns the NavDirections interface, so callers never depend on the data
         * class itself.
         */
        fun actionCollectionManagerToHelp(HelpPageType: Int): NavDirections =
            ActionCollectionManagerToHelp(HelpPageType)
    }
}
