/*
 * Binds an already inflated view to its DetailsActivityBinding, as a reusable function object.
 */
package ui.details.activity

import android.view.View
import com.garmin.android.apps.explore.databinding.DetailsActivityBinding

private object BindActivityDetails : (View) -> DetailsActivityBinding {
    override fun invoke(view: View) = DetailsActivityBinding.bind(view)
}
