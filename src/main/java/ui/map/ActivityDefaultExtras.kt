package ui.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies the producer's creation extras, falling back to those of the fragment's activity.
 */
class ActivityDefaultExtras(
        private val extrasProducer: (() -> CreationExtras?)?,
        private val fragment: Fragment
) : Function0<CreationExtras> {

    /**
     * A null from the producer also falls back; requireActivity throws when the fragment is
     * detached.
     */
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
                ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
