/*
 * Returns the hosting activity's ViewModelStore; requireActivity throws if the fragment is not
 * attached.
 */
package ui.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreProvider10(private val _this: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore =
        _this.requireActivity().viewModelStore
}
