/*
 * Picks creation extras in three steps: the producer's non-null result, else the owner's defaults
 * when it implements HasDefaultViewModelProviderFactory, else CreationExtras.Empty; reading
 * ownerDelegate.value may initialize it.
 */
package ui.lineedit

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CourseEditFragmentSpecialInlinedViewModelsDefault3(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override operator fun invoke(): CreationExtras = extrasProducer?.invoke() ?: ((
        ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty)
}
