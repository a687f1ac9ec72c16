package ui.map

import android.net.Uri
import m4.j_2

/**
 * Class that wraps the shared prefs that store if a external map directory has been set or not.
 */
class MapDirectorySettings(
    rxSharedPreferences: j_2
) {

    private val directoryPreference =
        rxSharedPreferences.k(
            "EXTERNAL_MAP_DIRECTORY",
            ""
        )

    private val overrideDefaultMapsPreference =
        rxSharedPreferences.c("OVERRIDE_DEFAULT_MAPS_DIRECTORY", false)

    /**
     * Observables built from the two preferences; setDirectory and setOverrideDefaultMaps write to
     * the same ones.
     */
    val directoryObservable = directoryPreference.b()

    val overrideDefaultMapsObservable = overrideDefaultMapsPreference.b()

    fun setDirectory(uri: Uri) {
        directoryPreference.set(uri.toString())
    }

    fun setOverrideDefaultMaps(value: Boolean) {
        overrideDefaultMapsPreference.set(value)
    }

    val overrideDefaultMaps: Boolean
        get() = overrideDefaultMapsPreference.get()

    val directory: String
        get() = directoryPreference.get()

    companion object
}
