/*
 * Contract for a connection that starts on a protobuf channel with an extension registry and
 * closes with a reason.
 */
package com.garmin.gfdi.protobuf

import com.garmin.gfdi.DeviceInfo
import com.google.protobuf.ExtensionRegistryLite

interface ProtobufConnection {
    fun close(reason: String)

    val configuration: Set<Any>

    fun start(deviceInfo: DeviceInfo, protobufChannel: ProtobufChannel, extensionRegistryLite: ExtensionRegistryLite)
}
