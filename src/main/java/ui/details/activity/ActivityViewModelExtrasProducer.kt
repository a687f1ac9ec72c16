package ui.details.activity

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

// Delegate a Fragment to a parent Activity viewModels<VM>() scope
class ActivityViewModelExtrasProducer(private val extrasProducer: (() -> CreationExtras?)?, private val fragment: Fragment?) :
    () -> CreationExtras {
    /**
     * Caller-supplied extras win. Otherwise falls back to the activity's defaults, matching the
     * activity's store.
     */
    override fun invoke() = extrasProducer?.invoke() ?: fragment!!.requireActivity().defaultViewModelCreationExtras
}
