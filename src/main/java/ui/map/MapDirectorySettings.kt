/*
 * Keeps two persisted values: a map directory stored as the string form of a Uri, and a flag for
 * overriding the default maps directory. Writes go through the setters, synchronous reads through
 * the getters, and the observables let callers follow changes.
 */
package ui.map

import android.net.Uri
import com.f2prateek.rx.preferences2.RxSharedPreferences

/**
 * Class that wraps the shared prefs that store if a external map directory has been set or not.
 */
class MapDirectorySettings(
    rxSharedPreferences: RxSharedPreferences
) {

    /**
     * Callers read back the directory as a String, not a Uri, so they must parse it themselves.
     */
    private val directoryPreference =
        rxSharedPreferences.getString(
            "EXTERNAL_MAP_DIRECTORY",
            ""
        )

    private val overrideDefaultMapsPreference =
        rxSharedPreferences.getBoolean("OVERRIDE_DEFAULT_MAPS_DIRECTORY", false)

    /**
     * rx-preferences emits the stored value on subscription and again after each set.
     */
    val directoryObservable = directoryPreference.asObservable()

    val overrideDefaultMapsObservable = overrideDefaultMapsPreference.asObservable()

    fun setDirectory(uri: Uri) {
        directoryPreference.set(uri.toString())
    }

    fun setOverrideDefaultMaps(value: Boolean) {
        overrideDefaultMapsPreference.set(value)
    }

    /**
     * Re-reads the preference on every access rather than caching it.
     */
    val overrideDefaultMaps: Boolean
        get() = overrideDefaultMapsPreference.get()

    val directory: String
        get() = directoryPreference.get()

    companion object
}
