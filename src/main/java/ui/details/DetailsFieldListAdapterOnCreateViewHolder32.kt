package ui.details

import java.util.Optional

/**
 * Reports whether the given Optional holds a value.
 */
object DetailsFieldListAdapterOnCreateViewHolder32 {
    fun hasValue(it: Optional<*>): Boolean = it.isPresent()
}
