package ui.map.mapsettings.maps

import timber.log.Timber

/**
 * Each throwable is logged as an error; nothing else happens here.
 */
internal object InputErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Timber.e(e)
    }
}
