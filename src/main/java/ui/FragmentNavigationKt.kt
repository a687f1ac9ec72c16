/*
 * Wraps this fragment's nav controller and its possibly null host activity in a NavigationHelper.
 */
package ui

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

fun Fragment.createNavigationHelper(): NavigationHelper {
    return NavigationHelper(NavHostFragment.findNavController(this), activity)
}
