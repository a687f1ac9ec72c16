/*
 * Keeps a process-wide, thread-safe map from BLE service UUID to subscriber creator, filled by
 * register and read by getSubscriber, hasSubscriber and getRegisteredServices. getSubscriber
 * builds a fresh subscriber per call for one device.
 */
package com.garmin.android.deviceinterface.connection.ble;

import android.content.Context;

import com.garmin.android.deviceinterface.GdiClientConfiguration;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.ble.BleDevice;

import app.garmin.realtime.RealTimeDataManager;

public final class BleSubscriberFactory {

    private static final ConcurrentHashMap<UUID, BleSubscriber.Creator> CREATORS = new ConcurrentHashMap<>();

    private BleSubscriberFactory() {
        // Don't construct me!
    }

    public static Set<UUID> getRegisteredServices() {
        // Returns a copy, so callers can change the set without touching the registry, and it does
        // not track later registrations.
        return new HashSet<>(CREATORS.keySet());
    }

    public static BleSubscriber getSubscriber(Context context, UUID serviceUuid,
            GdiClientConfiguration configuration,
            BleDevice gatt) {
        // Null arguments fail fast with IllegalArgumentException before any lookup.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        if (configuration == null) {
            throw new IllegalArgumentException("configuration is null");
        }

        if (gatt == null) {
            throw new IllegalArgumentException("gatt is null");
        }

        // The real-time service gets no subscriber while the real-time data manager has no
        // registered data types, even if a creator is registered.
        if (BleUuidDefinition.REAL_TIME_SERVICE_UUID.equals(serviceUuid)) {
            if (RealTimeDataManager.getSynchronizedInstance().getRegisteredDataTypes().isEmpty()) {
                return null;
            }
        }

        BleSubscriber.Creator c = CREATORS.get(serviceUuid);
        // An unregistered UUID yields null rather than an exception, so callers must null-check.
        return (c != null ? c.create(context, configuration, gatt) : null);
    }

    public static boolean hasSubscriber(UUID serviceUuid) {
        return CREATORS.containsKey(serviceUuid);
    }

    public static void register(UUID serviceUuid, BleSubscriber.Creator creator) {
        if (serviceUuid == null) {
            throw new IllegalArgumentException("uuid is null");
        }

        if (creator == null) {
            throw new IllegalArgumentException("factory is null");
        }

        // A second registration for the same UUID replaces the first creator.
        CREATORS.put(serviceUuid, creator);
    }

}
