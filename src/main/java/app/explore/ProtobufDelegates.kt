/*
 * Returns each incoming protobuf delegate of the Explore device-interaction library under the
 * common SmartResponseHandler type, one factory per feature area, so callers can hold differing
 * delegates as one handler type. No factory wraps or copies its argument: it is an upcast, which
 * compiles only because each delegate type is already a SmartResponseHandler subtype. Being
 * internal, the object is visible only inside its own module.
 */
package app.explore

import com.garmin.explore.deviceinteraction.alpha.IncomingAlphaOAuthProtobufDelegate
import com.garmin.explore.deviceinteraction.contact.IncomingContactSyncProtobufDelegate
import com.garmin.explore.deviceinteraction.core.IncomingCoreProtobufDelegate
import com.garmin.explore.deviceinteraction.ephemeris.IncomingEphemerisOAuthProtobufDelegate
import com.garmin.explore.deviceinteraction.genericsync.IncomingGenericSyncProtobufDelegate
import com.garmin.explore.deviceinteraction.library.IncomingExploreLibrarySyncProtobufDelegate
import com.garmin.explore.deviceinteraction.livetrack.IncomingInReachTrackingProtobufDelegate
import com.garmin.explore.deviceinteraction.messages.IncomingInReachMessagingProtobufDelegate
import com.garmin.explore.deviceinteraction.navigation.IncomingNavigationProtobufDelegate
import com.garmin.explore.deviceinteraction.weather.IncomingInReachWeatherProtobufDelegate
import com.garmin.explore.deviceinteraction.wifi.IncomingWiFiSetupProtobufDelegate

/*
 * Exposes each incoming protobuf delegate as a generic `SmartResponseHandler`.
 */
internal object ProtobufDelegates {

    @JvmStatic
    fun forAlphaOAuth(impl: IncomingAlphaOAuthProtobufDelegate) : SmartResponseHandler = impl

    @JvmStatic
    fun forContactSync(impl: IncomingContactSyncProtobufDelegate): SmartResponseHandler = impl

    @JvmStatic
    fun forCore(impl: IncomingCoreProtobufDelegate): SmartResponseHandler = impl

    @JvmStatic
    fun forEphemerisOAuth(impl: IncomingEphemerisOAuthProtobufDelegate): SmartResponseHandler = impl

    /**
     * Library sync and generic sync take distinct delegate types, so each has its own factory even
     * though the bodies are identical.
     */
    @JvmStatic
    fun forLibrarySync(impl: IncomingExploreLibrarySyncProtobufDelegate): SmartResponseHandler = impl

    @JvmStatic
    fun forGenericSync(impl: IncomingGenericSyncProtobufDelegate): SmartResponseHandler = impl

    @JvmStatic
    fun forInReachMessaging(impl: IncomingInReachMessagingProtobufDelegate): SmartResponseHandler = impl

    @JvmStatic
    fun forInReachTracking(impl: IncomingInReachTrackingProtobufDelegate): SmartResponseHandler = impl

    @JvmStatic
    fun forInReachWeather(impl: IncomingInReachWeatherProtobufDelegate): SmartResponseHandler = impl

    @JvmStatic
    fun forNavigation(impl: IncomingNavigationProtobufDelegate): SmartResponseHandler = impl

    /**
     * As with the other factories, the caller's own instance comes back, so the delegate and the
     * returned handler are the same object with the same state.
     */
    @JvmStatic
    fun forWiFiSetup(impl: IncomingWiFiSetupProtobufDelegate): SmartResponseHandler = impl
}
