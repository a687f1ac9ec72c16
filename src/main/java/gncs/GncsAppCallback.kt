package gncs

import app.di3.SharedPreferencesModule
import app.devicehost.SetupEnvironment
import com.garmin.android.gncs.IGNCSAppCallback

/**
 * The smart notifications' app callback: when the user picks "don't ask again" on the notification
 * access prompt, the choice is kept in the onboarding preferences, which stop the prompt
 * (OnboardingPrefs.isNotificationsBlocked).
 */
class GncsAppCallback(private val environment: SetupEnvironment) : IGNCSAppCallback {
    override fun userBlocksNotificationAccessRequests() {
        val preferences = SharedPreferencesModule.provideAddToDeviceCollectionEnabledPreferences(environment.appContext)
        SharedPreferencesModule.provideGeneralRepository(
            SharedPreferencesModule.provideAddToDeviceCollectionEnabledRxPreferences(preferences)
        ).setNotificationsBlocked()
    }
}
