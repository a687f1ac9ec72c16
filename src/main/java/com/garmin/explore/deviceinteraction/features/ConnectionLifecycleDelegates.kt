/*
 * Exposes six feature implementations as GfdiConnectionLifecycleDelegate values without wrapping
 * them, since each function returns its argument unchanged. The upcast compiles only because every
 * parameter type already implements that interface. @JvmStatic lets Java callers use these as
 * plain static methods on the object.
 */
package com.garmin.explore.deviceinteraction.features

import com.garmin.explore.deviceinteraction.contact.ContactSyncDelegate
import com.garmin.explore.deviceinteraction.library.ExploreSyncManagerImpl
import com.garmin.explore.deviceinteraction.livetrack.InReachTrackingDelegate
import com.garmin.explore.deviceinteraction.messages.EmergencyMessagingDelegate
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import com.garmin.explore.deviceinteraction.weather.InReachWeatherManager

internal object ConnectionLifecycleDelegates {

    /**
     * Changing a parameter type to one that stops implementing the interface turns this into a
     * compile error rather than a runtime failure.
     */
    @JvmStatic
    fun contactDelegate(impl: ContactSyncDelegate): GfdiConnectionLifecycleDelegate = impl
    @JvmStatic
    fun syncManagerDelegate(impl: ExploreSyncManagerImpl): GfdiConnectionLifecycleDelegate = impl
    @JvmStatic
    fun messagesDelegate(impl: EmergencyMessagingDelegate): GfdiConnectionLifecycleDelegate = impl
    @JvmStatic
    fun livetrackDelegate(impl: InReachTrackingDelegate): GfdiConnectionLifecycleDelegate = impl
    @JvmStatic
    fun weatherDelegate(impl: InReachWeatherManager): GfdiConnectionLifecycleDelegate = impl
    @JvmStatic
    fun navigationDelegate(impl: NavigationDelegate): GfdiConnectionLifecycleDelegate = impl
}
