package ui.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the view model store of the fragment's activity.
 */
class ActivityViewModelStore(
        private val fragment: Fragment
) : Function0<ViewModelStore> {

    /**
     * Throws when the fragment is detached, so call only while attached.
     */
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
