/*
 * Yields creation extras from the given producer when it returns non-null; a null producer or a
 * null result falls back to the attached host activity's default extras.
 */
package ui.lineedit

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CourseEditFragmentSpecialInlinedActivityViewModelsDefault2(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val thisActivityViewModels: Fragment
) : () -> CreationExtras {
    override operator fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: thisActivityViewModels.requireActivity().defaultViewModelCreationExtras
}
