/*
 * Uses the producer's extras when present; if the producer is absent or returns null, the host
 * activity's defaultViewModelCreationExtras are used, and this requires an attached activity.
 */
package ui.lineedit

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CourseEditFragmentSpecialInlinedActivityViewModelsDefault5(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val thisActivityViewModels: Fragment
) : () -> CreationExtras {
    override operator fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: thisActivityViewModels.requireActivity().defaultViewModelCreationExtras
}
