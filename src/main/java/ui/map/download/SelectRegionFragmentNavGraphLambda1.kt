/*
 * Finds the back stack entry of the navigation graph navGraphId through the fragment's
 * NavController, so that entry can scope view models.
 */
package ui.map.download

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

/** The lambda used to initialize backStackEntryDelegate with. */
class SelectRegionFragmentNavGraphLambda1(
    private val fragment: Fragment,
    private val navGraphId: Int,
) : Function0<NavBackStackEntry> {
    override fun invoke(): NavBackStackEntry {
        // getBackStackEntry throws IllegalArgumentException when that graph is not on the back
        // stack.
        return fragment.findNavController().getBackStackEntry(navGraphId)
    }
}
