/*
 * Returns the host activity's ViewModelStore, so view models scoped through it live at activity
 * level; throws when detached.
 */
package ui.compose.saved.waypoint

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreLambda(private val fragment: Fragment) : Function0<ViewModelStore> {
  override fun invoke() = fragment.requireActivity().viewModelStore
}
