/*
 * Exposes Optional.isPresent as a predicate for filtering out empty Optionals.
 */
package ui.map.download

import java.util.Optional

internal object IsPresent : (Optional<*>) -> Boolean {

    fun isPresent(it: Optional<*>) = it.isPresent

    override fun invoke(it: Optional<*>): Boolean {
        return isPresent(it)
    }
}
