/*
 * Collects Firebase component definitions from a fixed list of library registrars and offers them
 * all through this one ComponentRegistrar. getComponents builds that list afresh on each call,
 * asks each registrar for its components and appends them to one new list, keeping the order in
 * which the registrars are listed. Nothing is cached between calls, so every call creates new
 * registrar objects and a new result list.
 */
package com.garmin.analytics

import com.google.firebase.FirebaseCommonKtxRegistrar
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.google.firebase.analytics.ktx.FirebaseAnalyticsLegacyRegistrar
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.crashlytics.CrashlyticsRegistrar
import com.google.firebase.crashlytics.ndk.CrashlyticsNdkRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsKtxRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.installations.ktx.FirebaseInstallationsLegacyRegistrar
import com.google.firebase.ktx.FirebaseCommonLegacyRegistrar
import com.google.firebase.messaging.FirebaseMessagingKtxRegistrar
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.google.firebase.messaging.ktx.FirebaseMessagingLegacyRegistrar
import com.google.firebase.perf.FirebasePerfKtxRegistrar
import com.google.firebase.perf.FirebasePerfRegistrar
import com.google.firebase.perf.ktx.FirebasePerfLegacyRegistrar
import com.google.firebase.remoteconfig.FirebaseRemoteConfigKtxRegistrar
import com.google.firebase.remoteconfig.RemoteConfigRegistrar
import com.google.firebase.remoteconfig.ktx.FirebaseConfigLegacyRegistrar

class AnalyticsComponentRegistrar : ComponentRegistrar {
    val isEnabled: Boolean
        get() = true

    /**
     * Returns new registrar instances on each call; the order here sets the order of the
     * components that getComponents returns.
     */
    private fun getRegistrars(): List<ComponentRegistrar> {
        return listOf(
            FirebasePerfLegacyRegistrar(),
            FirebasePerfKtxRegistrar(),
            FirebasePerfRegistrar(),
            FirebaseMessagingLegacyRegistrar(),
            FirebaseMessagingKtxRegistrar(),
            FirebaseMessagingRegistrar(),
            CrashlyticsNdkRegistrar(),
            FirebaseConfigLegacyRegistrar(),
            FirebaseInstallationsLegacyRegistrar(),
            FirebaseAnalyticsLegacyRegistrar(),
            FirebaseRemoteConfigKtxRegistrar(),
            RemoteConfigRegistrar(),
            CrashlyticsRegistrar(),
            AnalyticsConnectorRegistrar(),
            FirebaseInstallationsKtxRegistrar(),
            FirebasePerfKtxRegistrar(),
            FirebasePerfLegacyRegistrar(),
            FirebaseInstallationsRegistrar(),
            FirebaseCommonLegacyRegistrar(),
            FirebaseCommonKtxRegistrar(),
            AbtRegistrar(),
            TransportRegistrar(),
        )
    }

    override fun getComponents(): List<Component<*>> {
        val components = mutableListOf<Component<*>>()
        // Each registrar's components are added as a block after those of the registrars before
        // it, so for registrars A then B the result holds all of A's components followed by all of
        // B's.
        getRegistrars().forEach { components += it.components }
        // The caller gets a fresh mutable list, typed as a read-only List.
        return components
    }
}
