/*
 * Returns the lazily resolved owner's ViewModelStore, resolving that owner on the first invocation
 * only.
 */
package ui.compose.saved.waypoint

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreLambda(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
  override fun invoke() = ownerDelegate.value.viewModelStore
}
