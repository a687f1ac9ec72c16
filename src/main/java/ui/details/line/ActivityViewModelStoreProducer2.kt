/*
 * Returns the host activity's ViewModelStore, scoping ViewModels to that activity; requireActivity
 * throws if the fragment is detached.
 */
package ui.details.line

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer2(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
