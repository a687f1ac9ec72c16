/*
 * Returns the host activity's view model store; requireActivity throws when the fragment is not
 * attached.
 */
package ui.map.mapsettings.maps

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
