/*
 * Wraps another DeviceSessionProvider and memoizes its GFDI extensions, protobuf extensions and
 * configuration set, while the remaining members go to the delegate through Kotlin interface
 * delegation. Each cache is filled on the first call and returned afterwards whatever deviceInfo
 * is passed. The configuration set merges the delegate's set with every extension's configuration,
 * so its first call also fills both extension caches.
 */
package com.garmin.gfdi

import com.garmin.gfdi.event.CurrentTimeManager
import com.garmin.gfdi.protobuf.ProtobufConnection

class CachingDeviceSessionProvider(private val delegate: DeviceSessionProvider) :
    DeviceSessionProvider by delegate {

    private var cachedExtensions: List<GfdiConnector>? = null
    private var cachedProtobufExtensions: List<ProtobufConnection>? = null
    private var cachedConfigurations: Set<Any>? = null

    override fun getConfigurations(deviceInfo: DeviceInfo): Set<Any> =
        cachedConfigurations ?: mutableSetOf<Any>().apply {
            addAll(delegate.getConfigurations(deviceInfo))
            getGfdiExtensions(deviceInfo).forEach {
                addAll(it.configuration)
            }
            getProtobufExtensions(deviceInfo).forEach {
                addAll(it.configuration)
            }
        }.also {
            cachedConfigurations = it
        }

    override fun getProtobufExtensions(deviceInfo: DeviceInfo): List<ProtobufConnection> =
        (cachedProtobufExtensions
                ?: delegate.getProtobufExtensions(deviceInfo)).also { cachedProtobufExtensions = it }

    override fun getGfdiExtensions(deviceInfo: DeviceInfo): List<GfdiConnector> =
        cachedExtensions ?: (delegate.getGfdiExtensions(deviceInfo) + CurrentTimeManager())
            .also {
                cachedExtensions = it
            }

    // Uses the interface default instead of forwarding to the delegate.
    override fun getSession(connectionId: String): GfdiEventListener? =
        super.getSession(connectionId)
}
