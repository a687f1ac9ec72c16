package util

import android.content.Context
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

/**
 * The app's side of the device weather: holds whether the user still wants to be asked for the
 * background location that weather for a device needs ("do not ask again" on that prompt turns it
 * off). Kept in the default preferences that PreferencesModule2 hands in.
 */
class ExploreWeatherHelperImpl(
    context: Context,
    rxSharedPreferences: RxSharedPreferences,
) {
    private val backgroundLocationPrompt: Preference<Boolean> =
        rxSharedPreferences.getBoolean("weather_background_location_prompt_enabled", true)

    /** The user chose not to be asked for background location for weather again. */
    fun disableBackgroundLocationPrompt() {
        backgroundLocationPrompt.set(false)
    }
}
