/*
 * Delegates to the supplied owner producer, which is invoked again on each call.
 */
package ui.lineedit

import androidx.lifecycle.ViewModelStoreOwner

class CourseEditFragmentSpecialInlinedViewModelsDefault6(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override operator fun invoke(): ViewModelStoreOwner = ownerProducer()
}
