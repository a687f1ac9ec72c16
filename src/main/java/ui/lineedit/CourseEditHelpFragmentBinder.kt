/*
 * Exposes CourseEditHelpFragmentBinding.bind as a (View) -> binding function object, which
 * CourseEditHelpFragment passes to viewBindingDelegate.
 */
package ui.lineedit

import android.view.View
import com.garmin.android.apps.explore.databinding.CourseEditHelpFragmentBinding

internal object CourseEditHelpFragmentBinder : (View) -> CourseEditHelpFragmentBinding {
    override fun invoke(view: View): CourseEditHelpFragmentBinding = bind(view)

    fun bind(view: View): CourseEditHelpFragmentBinding = CourseEditHelpFragmentBinding.bind(view)
}
