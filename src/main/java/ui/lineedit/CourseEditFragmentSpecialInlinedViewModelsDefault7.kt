/*
 * Reads viewModelStore from the Lazy owner, so the owner is created on first access.
 */
package ui.lineedit

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class CourseEditFragmentSpecialInlinedViewModelsDefault7(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
