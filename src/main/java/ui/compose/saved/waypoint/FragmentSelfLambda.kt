/*
 * Returns the wrapped fragment itself every time it is invoked.
 */
package ui.compose.saved.waypoint

import androidx.fragment.app.Fragment

class FragmentSelfLambda(private val fragment: Fragment) : Function0<Fragment> {
  override fun invoke() = fragment
}
