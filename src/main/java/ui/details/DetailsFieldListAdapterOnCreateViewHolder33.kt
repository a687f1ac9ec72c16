package ui.details

import java.util.Optional

/**
 * Unwraps the Optional as a DataFieldAdapterModel; an empty Optional throws
 * NoSuchElementException.
 */
object DetailsFieldListAdapterOnCreateViewHolder33 {
    fun unwrap(it: Optional<*>): DataFieldAdapterModel = it.get() as DataFieldAdapterModel
}
