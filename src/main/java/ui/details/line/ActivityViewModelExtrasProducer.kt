/*
 * Supplies ViewModel CreationExtras from the optional caller producer, or else from the host
 * activity's defaults.
 */
package ui.details.line

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A null producer and a null result both fall through to the activity defaults.
        extrasProducer?.invoke()?.let { return it }

        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
