/*
 * Holds two boolean location flags, one in the messages preferences and one in the
 * presets-messages preferences, each false until written. The getters and setters pass straight
 * through to the preference objects, so a read returns the stored value at the time of the call.
 * clearAll wipes both preference stores together, but only once the returned Completable is
 * subscribed.
 */
package ui.messages

import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Completable

class MessageLocationSettings(
    private val rxSharedPreferencesMessages: RxSharedPreferences,
    private val rxSharedPreferencesPresetsMessages: RxSharedPreferences
) {
    private val includeLocationPreference =
        rxSharedPreferencesMessages.getBoolean(MessageLocationSettings.INCLUDE_LOCATION, false)

    private val presetsIncludeLocationPreference =
        rxSharedPreferencesPresetsMessages.getBoolean(MessageLocationSettings.PRESETS_INCLUDE_LOCATION, false)

    var includeLocation: Boolean
        get() = includeLocationPreference.get()
        set(includeLocation) = includeLocationPreference.set(includeLocation)

    var presetsIncludeLocation: Boolean
        get() = presetsIncludeLocationPreference.get()
        set(includeLocation) = presetsIncludeLocationPreference.set(includeLocation)

    /**
     * Emits the current stored value on subscription and again on each later change of this one
     * key.
     */
    fun observeIncludeLocation() = includeLocationPreference.asObservable()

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
