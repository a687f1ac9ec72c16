/*
 * Returns the same fragment it was constructed with on every call.
 */
package ui.lineedit

import androidx.fragment.app.Fragment

class CourseEditFragmentSpecialInlinedViewModelsDefault5(
    private val thisViewModels: Fragment
) : () -> Fragment {
    override operator fun invoke(): Fragment = thisViewModels
}
