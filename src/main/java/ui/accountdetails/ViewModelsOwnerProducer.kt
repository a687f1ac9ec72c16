/*
 * Adapts an untyped owner lambda into a ViewModelStoreOwner producer; the cast fails when invoked
 * if the lambda returns anything else, including null.
 */
package ui.accountdetails

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsOwnerProducer(private val ownerProducer: () -> Any?) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
