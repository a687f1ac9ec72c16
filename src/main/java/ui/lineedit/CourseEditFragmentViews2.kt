/*
 * Exposes LineEditActivityBinding.bind as a function object taking a View, usable wherever a
 * (View) -> binding is expected.
 */
package ui.lineedit

import android.view.View
import com.garmin.android.apps.explore.databinding.LineEditActivityBinding

internal object CourseEditFragmentViews2 : (View) -> LineEditActivityBinding {
    override fun invoke(view: View): LineEditActivityBinding = bind(view)

    fun bind(view: View): LineEditActivityBinding = LineEditActivityBinding.bind(view)
}
