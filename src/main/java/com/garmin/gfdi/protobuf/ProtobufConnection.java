package com.garmin.gfdi.protobuf;

import com.garmin.gfdi.DeviceInfo;
import com.google.protobuf.ExtensionRegistryLite;

import java.util.Set;

public interface ProtobufConnection {
    void close(String reason);

    Set getConfiguration();

    /**
     * Binds the connection to a device and a channel, and the registry resolves protobuf
     * extensions while parsing.
     */
    void start(DeviceInfo deviceInfo, ProtobufChannel protobufChannel, ExtensionRegistryLite extensionRegistryLite);
}
