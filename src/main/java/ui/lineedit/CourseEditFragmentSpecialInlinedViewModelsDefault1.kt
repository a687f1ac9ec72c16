/*
 * Forwards to the wrapped owner producer and calls it anew on every invocation.
 */
package ui.lineedit

import androidx.lifecycle.ViewModelStoreOwner

class CourseEditFragmentSpecialInlinedViewModelsDefault1(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override operator fun invoke(): ViewModelStoreOwner = ownerProducer()
}
