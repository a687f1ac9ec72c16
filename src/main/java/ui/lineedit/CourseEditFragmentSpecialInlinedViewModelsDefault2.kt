/*
 * Returns the ViewModelStore of the lazily resolved owner; the first call runs the Lazy
 * initializer.
 */
package ui.lineedit

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class CourseEditFragmentSpecialInlinedViewModelsDefault2(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
