/*
 * Hands back the ViewModelStore of the fragment's activity, which requireActivity demands be
 * attached or it throws IllegalStateException.
 */
package ui.lineedit

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class CourseEditFragmentSpecialInlinedActivityViewModelsDefault4(
    private val thisActivityViewModels: Fragment
) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore = thisActivityViewModels.requireActivity().viewModelStore
}
