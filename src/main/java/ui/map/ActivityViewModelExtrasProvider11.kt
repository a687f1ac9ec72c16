/*
 * Supplies ViewModel creation extras on behalf of a fragment when invoked.
 */
package ui.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class ActivityViewModelExtrasProvider11(private val extrasProducer: (() -> CreationExtras)?, private val _this: Fragment) :
    () -> CreationExtras {
    /**
     * Uses the producer if given, else the activity's defaults; requireActivity throws when
     * detached.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: _this.requireActivity().defaultViewModelCreationExtras
}
