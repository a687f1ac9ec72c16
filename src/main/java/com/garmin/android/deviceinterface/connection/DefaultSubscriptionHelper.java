/*
 * Fills the shared BLE subscriber registry with creators for the multi-link service, for each GFDI
 * service the configuration marks as dedicated, and for the real-time service, then sets up
 * keep-alive with the configured interval. Each registration replaces any earlier creator for the
 * same UUID, so calling initSubscribers again re-registers the same keys instead of adding
 * duplicates.
 */
package com.garmin.android.deviceinterface.connection;

import android.content.Context;

import com.garmin.android.deviceinterface.GdiClientConfiguration;
import com.garmin.android.deviceinterface.connection.ble.BleSubscriberFactory;
import com.garmin.android.deviceinterface.connection.ble.BleUuidDefinition;
import com.garmin.android.gfdi.framework.GfdiServiceSubscriber;
import com.garmin.android.keepalive.KeepAlive;
import com.garmin.android.multilink.MultiLinkServiceSubscriber;
import com.garmin.android.realtime.RealTimeServiceSubscriber;
import com.garmin.device.multilink.MultiLinkUtils;

import java.util.Set;
import java.util.UUID;

public final class DefaultSubscriptionHelper {

    /**
     * Uses the standard read/write characteristic pair, which fits every dedicated GFDI service
     * except the fitness legacy one.
     */
    private static GfdiServiceSubscriber.Creator createGfdiServiceSubscriber(UUID serviceUuid) {
        return createGfdiServiceSubscriber(serviceUuid,
                                           BleUuidDefinition.STANDARD_READ_CHARACTERISTIC_UUID,
                                           BleUuidDefinition.STANDARD_WRITE_CHARACTERISTIC_UUID);
    }

    private static GfdiServiceSubscriber.Creator createGfdiServiceSubscriber(final UUID serviceUuid,
                                                                             final UUID readCharacteristicUuid,
                                                                             final UUID writeCharacteristicUuid) {
        return new GfdiServiceSubscriber.Creator(serviceUuid, readCharacteristicUuid, writeCharacteristicUuid);
    }

    /**
     * Call this before subscribers are looked up through BleSubscriberFactory, since a UUID with
     * no registered creator gets no subscriber there.
     */
    public static void initSubscribers(GdiClientConfiguration configuration, Context context) {
        BleSubscriberFactory.register(MultiLinkUtils.MULTILINK_SERVICE_UUID, new MultiLinkServiceSubscriber.Creator());
        final Set<UUID> dedicatedGfdiServices = configuration.getDedicatedGfdiServiceUuids();

        for (final UUID serviceUuid : dedicatedGfdiServices) {
            // The fitness legacy service uses its own read/write characteristic UUIDs rather than
            // the standard pair, so it needs the three-argument creator.
            if (BleUuidDefinition.FITNESS_LEGACY_SERVICE_UUID.equals(serviceUuid)) {
                BleSubscriberFactory.register(BleUuidDefinition.FITNESS_LEGACY_SERVICE_UUID,
                                              createGfdiServiceSubscriber(BleUuidDefinition.FITNESS_LEGACY_SERVICE_UUID,
                                                                          BleUuidDefinition.FITNESS_LEGACY_READ_CHARACTERISTIC_UUID,
                                                                          BleUuidDefinition.FITNESS_LEGACY_WRITE_CHARACTERISTIC_UUID));
            } else {
                BleSubscriberFactory.register(serviceUuid, createGfdiServiceSubscriber(serviceUuid));
            }
        }
        // Registered after the loop, so this creator wins if the dedicated set also holds the
        // real-time UUID.
        BleSubscriberFactory.register(BleUuidDefinition.REAL_TIME_SERVICE_UUID, new RealTimeServiceSubscriber.CREATOR());
        KeepAlive.registerMultiLinkSubscriber(configuration.getKeepAliveInterval());
    }

}
