/*
 * Supplies CreationExtras for a view model: the caller's producer when one is given, otherwise the
 * host activity's defaults, which requires an attached activity.
 */
package ui.compose.saved.waypoint

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasLambda(private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment) : Function0<CreationExtras> {
  override fun invoke() = extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
