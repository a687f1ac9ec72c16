/*
 * Presents a Multi-Link communicator as a BleDevice, so code written against service and
 * characteristic UUIDs can run over integer Multi-Link service ids. serviceForUUIDs does that
 * translation, and every write, notification change and callback registration goes through it.
 * Enabling a notification registers the service and installs a ServiceDataListener, which passes
 * incoming packets to the callbacks stored in mListeners for that id. mIsReliable is set during
 * registration and changes getMaxWriteLength. setBleSubscriber must be called before startService.
 */
package com.garmin.android.multilink;

import com.garmin.android.deviceinterface.Gdi;
import com.garmin.android.deviceinterface.connection.ble.BleSubscriber;
import com.garmin.android.deviceinterface.connection.ble.BleUuidDefinition;
import com.garmin.android.deviceinterface.utils.Tag;
import com.garmin.device.multilink.MultiLinkException;
import com.garmin.device.multilink.MultiLinkCommunicator;
import com.garmin.device.multilink.MultiLinkServiceAgent;
import com.garmin.device.multilink.MultiLinkListener;
import com.garmin.device.multilink.reliable.MLRInitializer;
import com.garmin.device.realtime.RealTimeDataType;
import com.google.common.base.Function;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.ble.BleDevice;
import app.ble.CharacteristicChangedCallback;

import app.ble.io.BleCharacteristicInputStream;
import app.ble.io.BleCharacteristicOutputStream;

import com.garmin.device.realtime.RealTimeCharacteristicMap;

class MultiLinkLegacyShim implements BleDevice, MultiLinkServiceHandler, MultiLinkConnection {
    private final UUID[] mCharacteristics;
    private final MultiLinkCommunicator mCommunicator;
    /**
     * Holds the reliability reported by the most recently registered service agent. It is false
     * until a notification has been enabled.
     */
    private boolean mIsReliable = false;
    /**
     * Copy-on-write set, so onData can iterate while callbacks are added or removed. Because
     * ListenerHolder equality covers both the callback and the service id, each pair is stored
     * once.
     */
    private final CopyOnWriteArraySet<ListenerHolder> mListeners;
    private final Logger mLogger;
    private final UUID mService;
    /**
     * May be null: delayStartUntilAfterHandshake then returns true and onDeviceDisconnect does
     * nothing, but startService throws NullPointerException.
     */
    private BleSubscriber mBleSubscriber;
    private final String mTag;

    /** Forwards data received on a Multi-Link service to the callbacks registered for it. */
    class ServiceDataListener implements MultiLinkListener {
        final Integer serviceId;
        final UUID serviceUuid;
        final UUID characteristicUuid;

        ServiceDataListener(Integer serviceId, UUID serviceUuid, UUID characteristicUuid) {
            this.serviceId = serviceId;
            this.serviceUuid = serviceUuid;
            this.characteristicUuid = characteristicUuid;
        }

        @Override
        public void onData(int serviceId, byte[] data) {
            for (ListenerHolder holder : MultiLinkLegacyShim.this.mListeners) {
                if (holder.service.equals(this.serviceId)) {
                    holder.listener.onCharacteristicChanged(MultiLinkLegacyShim.this, this.serviceUuid, this.characteristicUuid, data);
                }
            }
        }

        @Override
        public void onServiceClosed(int serviceId) {
        }
    }

    /**
     * Pairs a callback with the Multi-Link id it was registered for; equals and hashCode compare
     * both fields.
     */
    public static class ListenerHolder {
        public final CharacteristicChangedCallback listener;
        public final Integer service;

        public ListenerHolder(CharacteristicChangedCallback listener, Integer service) {
            this.listener = listener;
            this.service = service;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ListenerHolder that = (ListenerHolder) o;
            if (Objects.equals(this.listener, that.listener) && Objects.equals(this.service, that.service)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hash(new Object[]{this.listener, this.service});
        }
    }

    @Override
    public void removeCharacteristicChangedCallback(CharacteristicChangedCallback callback) {
        List<ListenerHolder> matchingListeners = new ArrayList();
        for (ListenerHolder listener : this.mListeners) {
            if (listener.listener.equals(callback)) {
                matchingListeners.add(listener);
            }
        }
        this.mListeners.removeAll(matchingListeners);
    }

    @Override
    public void removeCharacteristicChangedCallback(CharacteristicChangedCallback callback, UUID service, UUID characteristic) {
        if (callback == null) {
            throw new IllegalArgumentException("callback is null");
        } else if (service == null) {
            throw new IllegalArgumentException("service is null");
        } else if (characteristic == null) {
            throw new IllegalArgumentException("characteristic is null");
        } else {
            // Uses the same mapping as addCharacteristicChangedCallback, so a removal matches the
            // id the callback was added under. A pair that cannot be mapped only logs a warning
            // and removes nothing.
            Integer multiLinkServiceId = serviceForUUIDs(service, characteristic);
            if (multiLinkServiceId == null) {
                this.mLogger.warn("service [" + service + "] and characteristic [" + characteristic + "] do not map to a valid MultiLinkService");
                return;
            }
            List<ListenerHolder> matchingListeners = new ArrayList();
            for (ListenerHolder listener : this.mListeners) {
                if (listener.listener.equals(callback) && listener.service.equals(multiLinkServiceId)) {
                    matchingListeners.add(listener);
                }
            }
            this.mListeners.removeAll(matchingListeners);
        }
    }

    /**
     * Rejects a null communicator, a null service, and a null or empty characteristic array. The
     * array is stored as given, and getCharacteristics returns an Arrays.asList view backed by it.
     */
    public MultiLinkLegacyShim(MultiLinkCommunicator communicator, UUID serviceUuid, UUID[] characteristicUuids) {
        if (communicator == null) {
            throw new IllegalArgumentException("communicator is null");
        } else if (serviceUuid == null) {
            throw new IllegalArgumentException("service is null");
        } else if (characteristicUuids == null || characteristicUuids.length == 0) {
            throw new IllegalArgumentException("chars is empty");
        } else {
            // The tag includes the device address, so each shim logs under a name tied to its
            // device.
            this.mTag = Tag.create("ML#", "MultiLinkLegacyShim", this, communicator.getDeviceAddress());
            this.mLogger = LoggerFactory.getLogger(this.mTag);
            this.mCommunicator = communicator;
            this.mService = serviceUuid;
            this.mCharacteristics = characteristicUuids;
            this.mListeners = new CopyOnWriteArraySet();
        }
    }

    public boolean refreshDeviceCache() {
        this.mLogger.debug("Cannot refresh device cache through Multi-Link shim.");
        return false;
    }

    /**
     * Maps a UUID pair to a Multi-Link id. The GFDI placeholder service gives 1 whatever the
     * characteristic is. The real-time service gives the data type's multiLinkId when the
     * characteristic is in the map and null otherwise. Any other service gives null.
     */
    private Integer serviceForUUIDs(UUID service, UUID characteristic) {
        if (BleUuidDefinition.GFDI_MULTI_LINK_PLACEHOLDER_UUID.equals(service)) {
            return Integer.valueOf(1);
        }
        if (BleUuidDefinition.REAL_TIME_SERVICE_UUID.equals(service)) {
            RealTimeDataType realTimeDataType = RealTimeCharacteristicMap.CHARACTERISTIC_TO_DATA_TYPE.get(characteristic);
            if (realTimeDataType != null) {
                return Integer.valueOf(realTimeDataType.multiLinkId);
            }
        }
        return null;
    }

    @Override
    public void addCharacteristicChangedCallback(UUID service, UUID characteristic, CharacteristicChangedCallback callback) {
        if (service == null) {
            throw new IllegalArgumentException("service is null");
        } else if (characteristic == null) {
            throw new IllegalArgumentException("characteristic is null");
        } else if (callback == null) {
            throw new IllegalArgumentException("callback is null");
        } else {
            Integer multiLinkServiceId = serviceForUUIDs(service, characteristic);
            if (multiLinkServiceId == null) {
                this.mLogger.warn("service [" + service + "] and characteristic [" + characteristic + "] do not map to a valid MultiLinkService");
            } else {
                this.mListeners.add(new ListenerHolder(callback, multiLinkServiceId));
            }
        }
    }

    @Override
    public InputStream characteristicAsInputStream(UUID service, UUID characteristic) throws IOException {
        return new BleCharacteristicInputStream(this, service, characteristic);
    }

    @Override
    public OutputStream characteristicAsOutputStream(UUID service, UUID characteristic) {
        return new BleCharacteristicOutputStream(this, service, characteristic);
    }

    @Override
    public boolean delayStartUntilAfterHandshake() {
        // Waits for the handshake when no subscriber is set; otherwise the subscriber decides.
        return this.mBleSubscriber == null || this.mBleSubscriber.delayStartUntilAfterHandshake();
    }

    @Override
    public List<UUID> getCharacteristics(UUID service) {
        // Any service other than the constructor's returns an empty list.
        if (this.mService.equals(service)) {
            return Arrays.asList(this.mCharacteristics);
        }
        return Collections.emptyList();
    }

    @Override
    public String getMacAddress() {
        return this.mCommunicator.getDeviceAddress();
    }

    @Override
    public int getMaxWriteLength() {
        // In reliable mode the payload length is multiplied by 16. A payload length of 200 gives
        // 3200 when reliable and stays 200 when not.
        int maxLength = this.mCommunicator.getPayloadLength(this.mIsReliable);
        return this.mIsReliable ? maxLength * 16 : maxLength;
    }

    @Override
    public String getName() {
        return this.mCommunicator.getDeviceName();
    }

    @Override
    public List<UUID> getServices() {
        return Collections.singletonList(this.mService);
    }

    @Override
    public boolean isReliable() {
        return this.mIsReliable;
    }

    @Override
    public void onDeviceDisconnect() {
        if (this.mBleSubscriber != null) {
            this.mBleSubscriber.onDeviceDisconnect();
        }
    }

    @Override
    public ListenableFuture readCharacteristic(UUID service, UUID characteristic) {
        // Throws at once instead of returning a failed future.
        throw new UnsupportedOperationException("Read not supported over Multi-Link");
    }

    public void setBleSubscriber(BleSubscriber bleSubscriber) {
        this.mBleSubscriber = bleSubscriber;
    }

    @Override
    public ListenableFuture setCharacteristicNotification(UUID service, UUID characteristic, boolean enable) {
        // This compares by value, so any UUID equal to the one given to the constructor passes.
        // A different UUID throws.
        if (!this.mService.equals(service)) {
            throw new IllegalArgumentException("Unknown service UUID");
        }
        // The service already equals mService at this point, so the characteristic decides the
        // mapping.
        Integer multiLinkServiceId = serviceForUUIDs(service, characteristic);
        if (multiLinkServiceId == null) {
            // An unmappable pair fails through the returned future, not by throwing.
            return Futures.immediateFailedFuture(new MultiLinkException("service [" + service + "] and characteristic [" + characteristic + "] do not map to a valid MultiLinkService"));
        } else if (enable) {
            // Asks for reliable mode only when Gdi.PREFER_RELIABLE_GFDI is set and MLRInitializer
            // reports it is loaded. The function runs only after registration succeeds; it
            // attaches the data listener and records reliability on the direct executor. If
            // registration fails, the returned future fails and mIsReliable is left as it was.
            return Futures.transform(this.mCommunicator.registerService(multiLinkServiceId, Gdi.PREFER_RELIABLE_GFDI && MLRInitializer.isLoaded()), new Function<MultiLinkServiceAgent, Void>() {
                @Override
                public Void apply(MultiLinkServiceAgent input) {
                    input.setListener(new ServiceDataListener(multiLinkServiceId, service, characteristic));
                    MultiLinkLegacyShim.this.mIsReliable = input.getInfo().isReliable();
                    return null;
                }
            }, MoreExecutors.directExecutor());
        } else {
            // Disabling closes the Multi-Link service but leaves the holders registered for it in
            // mListeners.
            return this.mCommunicator.closeService(multiLinkServiceId);
        }
    }

    @Override
    public void startService(int serviceId) {
        // Ignores serviceId and hands the subscriber the shim's one service and its characteristic
        // list.
        this.mBleSubscriber.initialize(this.mService, this.mCharacteristics);
    }

    @Override
    public ListenableFuture writeCharacteristic(UUID service, UUID characteristic, byte[] data) {
        // Only the mapping is checked here, not whether the service equals mService. A mapped pair
        // sends the data as one packet on that id.
        Integer multiLinkServiceId = serviceForUUIDs(service, characteristic);
        if (multiLinkServiceId != null) {
            return this.mCommunicator.sendPacket(multiLinkServiceId, data);
        }
        return Futures.immediateFailedFuture(new MultiLinkException("service [" + service + "] and characteristic [" + characteristic + "] do not map to a valid MultiLinkService"));
    }

    @Override
    public ListenableFuture writeWithResponse(UUID service, UUID characteristic, byte[] value) {
        // Multi-Link has no separate acknowledged write here, so this behaves exactly like
        // writeCharacteristic.
        this.mLogger.warn("writeWithResponse not supported.  Falling back to standard write.");
        return writeCharacteristic(service, characteristic, value);
    }
}
