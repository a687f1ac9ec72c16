package ui.messages

import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Completable

class MessageLocationSettings(
    private val rxSharedPreferencesMessages: RxSharedPreferences,
    private val rxSharedPreferencesPresetsMessages: RxSharedPreferences
) {
    /**
     * Both flags read as false until set.
     */
    private val includeLocation =
        rxSharedPreferencesMessages.getBoolean(MessageLocationSettings.INCLUDE_LOCATION, false)

    private val presetsIncludeLocation =
        rxSharedPreferencesPresetsMessages.getBoolean(MessageLocationSettings.PRESETS_INCLUDE_LOCATION, false)

    fun getIncludeLocation(): Boolean = includeLocation.get()

    fun getPresetsIncludeLocation(): Boolean = presetsIncludeLocation.get()

    fun setIncludeLocation(includeLocation: Boolean) =
        this.includeLocation.set(includeLocation)

    fun setPresetsIncludeLocation(includeLocation: Boolean) =
        presetsIncludeLocation.set(includeLocation)

    fun observeIncludeLocation() = includeLocation.asObservable()

    /**
     * Clears both whole preference stores, not only the two location keys.
     */
    fun clearAll(): Completable {
        return Completable.fromCallable {
            rxSharedPreferencesMessages.clear()
            rxSharedPreferencesPresetsMessages.clear()
        }
    }

    companion object {
        private const val INCLUDE_LOCATION = "include_message_location"
        private const val PRESETS_INCLUDE_LOCATION = "presets_include_message_location"
    }
}
