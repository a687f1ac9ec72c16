package ui.details.activity

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

// Delegate a Fragment to a parent Activity viewModels<VM>() scope
class ActivityViewModelStoreProducer(private val fragment: Fragment?) : () -> ViewModelStore {
    /**
     * Uses the activity's store so the ViewModel is shared beyond this fragment.
     */
    override fun invoke() = fragment!!.requireActivity().viewModelStore
}
