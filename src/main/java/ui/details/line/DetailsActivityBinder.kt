package ui.details.line

import android.view.View
import com.garmin.android.apps.explore.databinding.DetailsActivityBinding

/**
 * Binds an existing view to a [DetailsActivityBinding] through its generated `bind` method.
 */
internal class DetailsActivityBinder : (View) -> DetailsActivityBinding {
    /**
     * Binding throws if the view lacks a child view the layout requires.
     */
    override fun invoke(view: View) = DetailsActivityBinding.bind(view)
}
