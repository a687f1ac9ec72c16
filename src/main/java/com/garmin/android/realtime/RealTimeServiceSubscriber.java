/*
 * Bridges one BLE device's real-time GATT service to RealTimeDataManager. Once initialize records
 * the characteristics the device offers and registers this object, each enable or disable request
 * for a data type is mapped to a characteristic UUID and checked against that list. The requests
 * share one timestamp, so GATT notification changes are spaced NOTIFICATION_INTERVAL apart.
 * Incoming characteristic values are mapped back to a data type and dispatched under the device's
 * MAC address. A static map keyed by that address lets older callers look the subscriber up, and
 * disconnect undoes both registrations and stops the throttle timer.
 */
package com.garmin.android.realtime;

import android.content.Context;

import app.ble.BleDevice;
import app.ble.CharacteristicChangedCallback;
import app.garmin.realtime.RealTimeDataManager;

import com.garmin.android.deviceinterface.GdiClientConfiguration;
import com.garmin.android.deviceinterface.connection.ble.BleSubscriber;
import com.garmin.android.deviceinterface.connection.ble.BleUuidDefinition;
import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.util.io.ByteArrayFormatter;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.garmin.realtime.listener.RealTimeListener;

import com.garmin.device.realtime.RealTimeCharacteristicMap;

public class RealTimeServiceSubscriber implements BleSubscriber, CharacteristicChangedCallback,
        RealTimeDataManager.RealTimeSource {
    private static final String TAG = "RealTimeSubscriber";
    private static final Logger mLogger = LoggerFactory.getLogger(TAG);
    /**
     * MAC address of the device, used as the key in sSubscribers and when registering with
     * RealTimeDataManager.
     */
    private final String connectionId;
    private final BleDevice gatt;


    // Throttle notifications
    private Timer notificationTimer = new Timer();
    /**
     * Earliest time, in epoch milliseconds, at which the next enable or disable may go to the
     * device directly. Each request pushes it forward by NOTIFICATION_INTERVAL. Starting at 0 lets
     * the first request run at once, and enable and disable share it, so the two kinds are spaced
     * together.
     */
    private long nextCharacteristicNotificationTime = 0;
    private static final long NOTIFICATION_INTERVAL = 500; // 500ms (2Hz)

    /**
     * Subscribers keyed by MAC address, shared across instances: filled by initialize, emptied per
     * device by onDeviceDisconnect, and read only by the deprecated getSubscriber.
     */
    private static final ConcurrentHashMap<String, RealTimeServiceSubscriber> sSubscribers =
            new ConcurrentHashMap<String, RealTimeServiceSubscriber>();
    /**
     * Characteristics the device reported in initialize; null until then, which makes
     * supportsCharacteristic reject every request.
     */
    private UUID[] supportedCharacteristics;

    /**
     * Data types with no characteristic mapping, or whose characteristic the device lacks, are
     * dropped without logging, unlike enable.
     */
    @Override
    public void disable(RealTimeDataType dataType) {
        UUID characteristic = RealTimeCharacteristicMap.DATA_TYPE_TO_CHARACTERISTIC.get(dataType);
        if (!supportsCharacteristic(characteristic)) {
            return;
        }
        disableCharacteristicNotification(characteristic);
    }

    /**
     * A non-empty activation payload is written to the characteristic only after notifications are
     * turned on; see enable(UUID, byte[]).
     */
    @Override
    public void enable(RealTimeDataType dataType, byte[] activationPayload) {
        UUID characteristic = RealTimeCharacteristicMap.DATA_TYPE_TO_CHARACTERISTIC.get(dataType);
        if (!supportsCharacteristic(characteristic)) {
            mLogger.trace("Ignoring unsupported characteristic " + description(characteristic));
            return;
        }

        enableCharacteristicNotification(characteristic, activationPayload);
    }

    /**
     * Does the GATT work at once, with no throttling, removing the callback before notifications
     * are switched off; when reached through a scheduled task it runs on the Timer's thread.
     */
    private void disable(UUID characteristic) {
        gatt.removeCharacteristicChangedCallback(this, BleUuidDefinition.REAL_TIME_SERVICE_UUID,
                characteristic);
        gatt.setCharacteristicNotification(BleUuidDefinition.REAL_TIME_SERVICE_UUID,
                characteristic, false);
        mLogger.debug("DisableCharacteristic:" + description(characteristic));
    }

    private void enable(final UUID characteristic, final byte[] activationPayload) {
        gatt.addCharacteristicChangedCallback(
                BleUuidDefinition.REAL_TIME_SERVICE_UUID,
                characteristic, this);
        // The future completes when the notification change finishes; the payload write below is
        // chained to that completion.
        ListenableFuture result = gatt.setCharacteristicNotification(BleUuidDefinition.REAL_TIME_SERVICE_UUID,
                characteristic, true);
        if (activationPayload != null && activationPayload.length > 0) {
            final UUID serviceId = BleUuidDefinition.REAL_TIME_SERVICE_UUID;
            // directExecutor runs the write on whichever thread completes the future, right after
            // the notification request settles, whether it succeeded or failed.
            result.addListener((Runnable) () -> gatt.writeCharacteristic(serviceId, characteristic, activationPayload),
                    MoreExecutors.directExecutor());
        }
        mLogger.debug("EnableCharacteristic:" + description(characteristic));
    }

    /**
     * Only stores the device and its MAC address; nothing is registered until initialize.
     */
    public RealTimeServiceSubscriber(BleDevice gatt) {
        this.gatt = gatt;
        this.connectionId = gatt.getMacAddress();
    }

    /**
     * Label for log messages: the data type name when the UUID maps to one, otherwise the raw UUID
     * string.
     */
    private String description(UUID characteristic) {
        RealTimeDataType dataType = RealTimeCharacteristicMap.CHARACTERISTIC_TO_DATA_TYPE
                .get(characteristic);
        return dataType != null ? dataType.name() : characteristic.toString();
    }

    /**
     * Throttles notifications. Queues the requests
     * then sends them at NOTIFICATION_INTERVAL after the most recent request
     */
    private void disableCharacteristicNotification(final UUID characteristic) {
        if (!supportsCharacteristic(characteristic)) {
            return;
        }
        long now = System.currentTimeMillis();
        // Worked example with an interval of 500: a request at t=1000 with the stamp at 0 runs now
        // and sets the stamp to 1500; one at t=1100 is scheduled 400 ms later (t=1500) and moves
        // the stamp to 2000; one at t=1200 waits 800 ms (t=2000) and moves it to 2500.
        if (now >= nextCharacteristicNotificationTime) {
            disable(characteristic);
        } else {
            // Once onDeviceDisconnect has nulled the timer, a request inside the window is neither
            // run nor scheduled, though the stamp still advances.
            if (notificationTimer != null) {
                // Disabling a characteristic must happen after
                // the interval of the most recently
                // enabled characteristic, enqueue disabling
                notificationTimer.schedule(new TimerTask() {
                    public void run() {
                        disable(characteristic);
                    }
                }, nextCharacteristicNotificationTime - now);
            }
        }
        // While the stamp is still in the future it is extended from itself, so queued requests
        // keep their spacing; otherwise the window restarts from now.
        nextCharacteristicNotificationTime = (nextCharacteristicNotificationTime > now) ?
                nextCharacteristicNotificationTime + NOTIFICATION_INTERVAL : now + NOTIFICATION_INTERVAL;
    }

    /**
     * Throttles notifications. Queues the requests
     * then sends them at NOTIFICATION_INTERVAL after the most recent request
     */
    private void enableCharacteristicNotification(final UUID characteristic,
                                                  final byte[] activationPayload) {
        if (!supportsCharacteristic(characteristic)) {
            return;
        }
        long now = System.currentTimeMillis();
        // Same throttling as disableCharacteristicNotification, on the same stamp, so enable and
        // disable requests stay in the order they were made.
        if (now >= nextCharacteristicNotificationTime) {
            enable(characteristic, activationPayload);
        } else {
            if (notificationTimer != null) {
                notificationTimer.schedule(new TimerTask() {
                    public void run() {
                        enable(characteristic, activationPayload);
                    }
                }, nextCharacteristicNotificationTime - now);
            }
        }
        nextCharacteristicNotificationTime = (nextCharacteristicNotificationTime > now) ?
                nextCharacteristicNotificationTime + NOTIFICATION_INTERVAL : now + NOTIFICATION_INTERVAL;
    }

    /**
     * @param connectionId gatt address
     * @return RealTimeServiceSubscriber
     * @deprecated
     */
    @Deprecated
    public static synchronized RealTimeServiceSubscriber getSubscriber(String connectionId) {
        // Returns null for a device that has not been initialized or has disconnected.
        return sSubscribers.get(connectionId);
    }

    /**
     * Linear scan using equals. A null UUID, meaning the data type had no mapping, is always
     * unsupported, as is every UUID before initialize or when the list is empty.
     */
    private boolean supportsCharacteristic(UUID characteristic) {
        if (characteristic == null || supportedCharacteristics == null
                || supportedCharacteristics.length == 0) {
            return false;
        }

        for (UUID uuid : supportedCharacteristics) {
            if (uuid.equals(characteristic)) {
                return true;
            }
        }

        return false;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public synchronized void addListener(RealTimeListener listener, RealTimeDataType dataType) {
        // Delegates to RealTimeDataManager under this device's MAC address; this object keeps no
        // listeners of its own.
        RealTimeDataManager.getSynchronizedInstance().addListener(listener, dataType, connectionId);
    }

    /**
     * Publishes this subscriber in both registries, then stores the characteristic list;
     * serviceUUID is not used and the result is always true.
     */
    @Override
    public boolean initialize(UUID serviceUUID, UUID[] supportedCharacteristics) {
        sSubscribers.put(connectionId, this);
        RealTimeDataManager.getSynchronizedInstance().registerDevice(connectionId, this);
        this.supportedCharacteristics = supportedCharacteristics;
        return true;
    }

    @Override
    public void onCharacteristicChanged(BleDevice gatt, UUID serviceUUID, UUID uuid, byte[] bytes) {
        // Unmapped UUIDs are logged with a null type and not dispatched. The MAC address comes
        // from the callback's device argument.
        RealTimeDataType dataType = RealTimeCharacteristicMap.CHARACTERISTIC_TO_DATA_TYPE.get(uuid);
        mLogger.debug("onBlePacketReceived: " + dataType + " " + ByteArrayFormatter.format(bytes));
        if (dataType != null) {
            RealTimeDataManager.getSynchronizedInstance()
                    .dispatchData(gatt.getMacAddress(), dataType, bytes);
        }
    }

    @Override
    public void onDeviceDisconnect() {
        // Undoes both registrations made in initialize.
        sSubscribers.remove(connectionId);
        RealTimeDataManager.getSynchronizedInstance().unregisterDevice(connectionId);
        // Cancelling discards any enable or disable still queued; the null then marks the timer as
        // gone for the throttled methods.
        if (notificationTimer != null) {
            notificationTimer.cancel();
            notificationTimer = null;
        }
    }

    /**
     * @deprecated
     */
    @Deprecated
    public synchronized void removeListener(RealTimeListener listener, RealTimeDataType dataType) {
        RealTimeDataManager.getSynchronizedInstance().removeListener(listener, dataType, connectionId);
    }

    /**
     * Writes data to the mapped characteristic straight away, bypassing the throttle; unmapped or
     * unsupported types are ignored.
     */
    public void update(final RealTimeDataType dataType, final byte[] data) {
        UUID characteristic = RealTimeCharacteristicMap.DATA_TYPE_TO_CHARACTERISTIC.get(dataType);
        if (!supportsCharacteristic(characteristic)) {
            return;
        }

        gatt.writeCharacteristic(BleUuidDefinition.REAL_TIME_SERVICE_UUID,
                characteristic, data);
    }

    /**
     * Factory that builds one subscriber per BleDevice; the context and config arguments are not
     * used.
     */
    public static class CREATOR implements Creator {
        @Override
        public BleSubscriber create(Context context, GdiClientConfiguration config,
                                    BleDevice deviceConnectionId) {
            return new RealTimeServiceSubscriber(deviceConnectionId);
        }
    }
}
