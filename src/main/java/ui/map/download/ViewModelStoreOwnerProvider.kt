/*
 * Casts the producer's result to ViewModelStoreOwner on each call, throwing ClassCastException if
 * it is not one.
 */
package ui.map.download

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(private val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
