/*
 * Returns the host activity's ViewModelStore; requireActivity throws IllegalStateException when
 * the fragment is not attached to an activity.
 */
package ui.lineedit

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class CourseEditFragmentSpecialInlinedActivityViewModelsDefault1(
    private val thisActivityViewModels: Fragment
) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore = thisActivityViewModels.requireActivity().viewModelStore
}
