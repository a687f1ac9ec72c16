package providers

import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.explore.deviceinteraction.gcm.GcmAppRemote
import javax.inject.Inject
import util.ChinaEnvironmentChecker

/**
 * Whether the China features are on: they follow the environment of the active account (CHINA or
 * CHINA_TEST), so they are off while no account is signed in, and before the sign-in library is
 * initialized (the app's start asks while it initializes it).
 */
class ChinaFeatures @Inject constructor() {

    fun isEnabled(): Boolean = AuthenticationHelper.isInitialized && ChinaEnvironmentChecker.isChinaEnvironment()

    /** The same switch, as the sign-in flow names it. */
    fun isChinaEnabled(): Boolean = isEnabled()

    /** How the Connect app is reached under this switch. */
    fun gcmConfig(): GcmAppRemote.GcmConfig = GcmAppRemote.GcmConfig(inChina = isEnabled())
}
