/*
 * Returns an Optional's value cast to MapDownloadEvent; an empty Optional makes get throw.
 */
package ui.map.download

import java.util.Optional

internal object UnwrapOptional : (Optional<*>) -> MapDownloadEvent {

    fun unwrap(it: Optional<*>) = it.get() as MapDownloadEvent

    override fun invoke(it: Optional<*>): MapDownloadEvent = unwrap(it)
}
