/*
 * Wraps a function supplying the view model store owner, calling it afresh on each invoke.
 */
package ui.onlinefind

import androidx.lifecycle.ViewModelStoreOwner

class SecondaryOwnerProducer(
    internal val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
