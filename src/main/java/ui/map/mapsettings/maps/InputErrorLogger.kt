package ui.map.mapsettings.maps

import dk.a_2

/**
 * Each throwable is handed to a_2.d; nothing else happens here.
 */
internal object InputErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        a_2.d(e)
    }
}
