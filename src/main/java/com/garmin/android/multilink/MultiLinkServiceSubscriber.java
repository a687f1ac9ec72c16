/*
 * Opens a Multi-Link channel to a BLE device and starts a handler for each service that the app
 * configures and the device reports. initialize creates a MultiLinkCommunicator, asks it for the
 * device's info and registers a DeviceManager. The info callback stores the device's supported
 * services in a static map keyed by MAC address, publishes the communicator as a capability and
 * calls loadSubscribers. loadSubscribers sends ID 1 to a GFDI shim, gathers real-time IDs into one
 * shared real-time shim, and hands other IDs to MultilinkSubscriberFactory. onDeviceDisconnect
 * undoes this: it drops the map entry, closes the communicator, disconnects every handler,
 * terminates the DeviceManager and unregisters the device proxy.
 */
package com.garmin.android.multilink;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ble.BleDevice;

import com.garmin.android.deviceinterface.ConnectedDeviceRegistry;
import com.garmin.android.deviceinterface.Gdi;
import com.garmin.android.deviceinterface.GdiClientConfiguration;
import com.garmin.android.deviceinterface.connection.ConnectionCallback;
import com.garmin.android.deviceinterface.connection.ConnectionEvent;
import com.garmin.android.deviceinterface.connection.ConnectionFailureEvent;
import com.garmin.android.deviceinterface.connection.DisconnectionEvent;
import com.garmin.android.deviceinterface.connection.IConnectionManager;
import com.garmin.android.deviceinterface.connection.ble.BleSubscriber;
import com.garmin.android.deviceinterface.connection.ble.BleSubscriberFactory;
import com.garmin.android.deviceinterface.connection.ble.BleUuidDefinition;
import com.garmin.android.deviceinterface.utils.ServiceTypeCompat;
import com.garmin.android.deviceinterface.utils.Tag;
import com.garmin.android.gfdi.framework.DeviceManager;
import com.garmin.android.gfdi.framework.GfdiServiceSubscriber;
import com.garmin.device.multilink.MultiLinkCommunicator;
import com.garmin.device.multilink.MultiLinkInfo;
import com.garmin.device.multilink.MultiLinkService;
import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.gfdi.GfdiDevice;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garmin.device.realtime.RealTimeCharacteristicMap;

/**
 * BLE subscriber that opens a Multi-Link channel and starts handlers for the services the
 * device supports over it.
 */
public class MultiLinkServiceSubscriber implements BleSubscriber {
    private final Context mContext;
    /**
     * Every handler that loadSubscribers built, which onDeviceDisconnect iterates. A copy-on-write
     * list lets the info callback add handlers while a disconnect iterates, without
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<MultiLinkServiceHandler> mHandlers = new CopyOnWriteArrayList<>();
    private final BleDevice mGatt;
    private final Logger mLogger;

    /**
     * Set in initialize and cleared in onDeviceDisconnect, but read by the info callback, which
     * can run on the thread that completes the future, hence volatile.
     */
    private volatile DeviceManager mDeviceManager;
    /**
     * Created in initialize, closed and set to null on disconnect, so a second disconnect skips
     * the close.
     */
    private MultiLinkCommunicator mCommunicator;
    /**
     * Lets initialize see whether the info callback already ran inline, before mDeviceManager
     * existed, so the communicator still gets published.
     */
    private volatile boolean mInfoReceived;

    // Multi-Link services supported by each connected device, keyed by MAC address.
    private static final ConcurrentHashMap<String, Collection<MultiLinkService>> supportedMultiLinkServices =
            new ConcurrentHashMap<String, Collection<MultiLinkService>>();
    /**
     * Supplies the app UUID, the dedicated GFDI service UUIDs and the list of Multi-Link services
     * the app wants.
     */
    private final GdiClientConfiguration mClientConfig;

    /**
     * Read only when loadLegacySubscriber builds a GfdiServiceSubscriber, which happens after the
     * info arrives, so a change has effect only before that point.
     */
    public GfdiDevice.GuidMismatchCheck guidMismatchCheck = GfdiDevice.GuidMismatchCheck.NOTIFY_MISMATCH;

    private MultiLinkServiceSubscriber(@NonNull final Context context, @NonNull BleDevice gatt,
                                       @NonNull GdiClientConfiguration config) {
        if(context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if(gatt == null) {
            throw new IllegalArgumentException("gatt is null");
        }
        if(config == null) {
            throw new IllegalArgumentException("config is null");
        }
        // The tag includes this instance and the MAC address, so the log lines of each device and
        // subscriber can be told apart.
        final String tag = Tag.create("GDI#", "MultiLinkSubscriber", this, gatt.getMacAddress());
        mLogger = LoggerFactory.getLogger(tag);
        mContext = context.getApplicationContext();
        mGatt = gatt;
        mClientConfig = config;
    }

    /**
     * Build a GFDI subscriber over Multi-Link, unless the device has a dedicated GFDI service.
     */
    @Nullable
    private MultiLinkServiceHandler loadGfdiSubscriber(@NonNull MultiLinkCommunicator communicator,
                                                       @NonNull MultiLinkInfo info) {
        // Check for dedicated services
        Set<UUID> dedicated = new HashSet<>(mGatt.getServices());
        // Intersects the device's GATT services with the configured dedicated GFDI UUIDs; any
        // match means GFDI travels over its own service instead of Multi-Link.
        dedicated.retainAll(mClientConfig.getDedicatedGfdiServiceUuids());
        if(!dedicated.isEmpty()) {
            // The set is a HashSet, so with several matches the UUID that gets logged is
            // arbitrary.
            UUID id = dedicated.iterator().next();
            mLogger.info("Device has dedicated GFDI service for " +
                         id + ". Disabling GFDI over Multi-Link");
            // A null return makes loadSubscribers log "No Multi-Link handler for 1" and start
            // nothing for GFDI.
            return null;
        }

        // The standard read/write characteristic pair is presented under the placeholder service
        // UUID, which is also the key that BleSubscriberFactory uses to choose the GFDI
        // subscriber.
        UUID[] characteristics = new UUID[] {
            BleUuidDefinition.STANDARD_READ_CHARACTERISTIC_UUID,
            BleUuidDefinition.STANDARD_WRITE_CHARACTERISTIC_UUID
        };
        return loadLegacySubscriber(communicator, BleUuidDefinition.GFDI_MULTI_LINK_PLACEHOLDER_UUID, characteristics);
    }

    /**
     * Build a subscriber for legacy framing over the given service.
     */
    @Nullable
    private MultiLinkServiceHandler loadLegacySubscriber(@NonNull MultiLinkCommunicator communicator,
                                                         @NonNull UUID service,
                                                         @NonNull UUID[] characteristics) {
        // The shim wraps the communicator and is the object returned as the handler; the
        // subscriber built below is attached to it and consumes the service it presents.
        MultiLinkLegacyShim shim = new MultiLinkLegacyShim(communicator,
                                                           service,
                                                           characteristics);
        BleSubscriber bleSubscriber = BleSubscriberFactory.getSubscriber(mContext,
                                                                         service,
                                                                         mClientConfig,
                                                                         shim);
        // A null result means the factory has no subscriber for this service UUID, so the shim is
        // dropped and null is returned.
        if(bleSubscriber != null) {
            if(bleSubscriber instanceof GfdiServiceSubscriber) {
                ((GfdiServiceSubscriber)bleSubscriber).setGuidMismatchCheck(guidMismatchCheck);
            }
            shim.setBleSubscriber(bleSubscriber);
            return shim;
        }

        return null;
    }

    /**
     * Build a Multi-Link subscriber for the given ID, if supported.
     */
    @Nullable
    private MultiLinkServiceHandler loadMultiLinkSubscriber(@NonNull MultiLinkCommunicator communicator,
                                                            int multiLinkId) {
        // Returns null when nothing is registered for this ID in MultilinkSubscriberFactory's
        // creator map.
        return MultilinkSubscriberFactory.getSubscriber(mContext, multiLinkId, communicator);
    }

    /**
     * Build a subscriber to handle all real-time data types over Multi-Link
     */
    @Nullable
    private MultiLinkServiceHandler loadRealTimeSubscriber(@NonNull MultiLinkCommunicator communicator,
                                                           @NonNull Collection<RealTimeDataType> realTimeDataTypes) {
        // Check for dedicated services
        if(mGatt.getServices().contains(BleUuidDefinition.REAL_TIME_SERVICE_UUID)) {
            mLogger.debug("Device has dedicated Real-Time service. Disabling Real-Time over Multi-Link");
            // With a dedicated real-time GATT service present, no real-time shim is built and the
            // real-time types that loadSubscribers gathered are ignored.
            return null;
        }

        // Every gathered real-time type is mapped to its characteristic UUIDs, and one shim
        // carries them all under REAL_TIME_SERVICE_UUID.
        Collection<UUID> characteristics = ServiceTypeCompat.realTimeCharacteristics(realTimeDataTypes);
        UUID[] cs = characteristics.toArray(new UUID[0]);
        return loadLegacySubscriber(communicator, BleUuidDefinition.REAL_TIME_SERVICE_UUID, cs);
    }

    /**
     * Build legacy service shims and Multi-Link handlers.
     */
    private void loadSubscribers(@NonNull MultiLinkCommunicator communicator,
                                 @NonNull MultiLinkInfo info) {
        Integer multiLinkId;
        RealTimeDataType realTimeDataType;
        Iterator<Integer> iterator;
        MultiLinkServiceHandler handler;
        Collection<Integer> supportedServices;
        MultiLinkServiceHandler realTimeHandler;
        Collection<RealTimeDataType> realTimeDataTypes = new ArrayList<>();

        supportedServices = info.getSupportedServiceIds();
        // The loop walks the services the app configured; the device's list only filters them, so
        // an ID the device offers but the app doesn't configure is never started.
        iterator = ServiceTypeCompat.appConfiguredMultiLinkServices(mClientConfig).iterator();
        while(iterator.hasNext()) {
            multiLinkId = iterator.next();

            // Skip missing IDs
            if(multiLinkId == null) {
                continue;
            }

            if(supportedServices == null ||
               !supportedServices.contains(multiLinkId)) {
                mLogger.trace("Device does not support " + multiLinkId);
                continue;
            }

            // An ID that maps to a real-time type is only gathered here. For example, configured
            // IDs 1 plus two real-time IDs start the GFDI handler inside the loop and a single
            // real-time handler after it.
            realTimeDataType = RealTimeCharacteristicMap.DATA_TYPES_BY_SERVICE_ID.get(multiLinkId);
            if(realTimeDataType != null) {
                // This is a Real-Time capability. Treat it specially
                realTimeDataTypes.add(realTimeDataType);
                continue;
            }

            // Service 1 is GFDI
            if(1 == multiLinkId.intValue()) {
                handler = loadGfdiSubscriber(communicator, info);
            } else {
                handler = loadMultiLinkSubscriber(communicator, multiLinkId);
            }

            if(handler == null) {
                mLogger.info("No Multi-Link handler for " + multiLinkId);
                continue;
            }

            // The handler is added before it starts, so onDeviceDisconnect reaches it even while
            // its start is still waiting for the handshake.
            mHandlers.add(handler);
            startHandler(handler, multiLinkId);
        }

        // The real-time handler is built only after the loop, once every real-time type is known.
        if(realTimeDataTypes.size() > 0) {
            realTimeHandler = loadRealTimeSubscriber(communicator, realTimeDataTypes);
            if(realTimeHandler != null) {
                // One handler serves all real-time types; start it with the first type's ID
                multiLinkId = realTimeDataTypes.iterator().next().multiLinkId;
                mHandlers.add(realTimeHandler);
                // The real-time handler is started directly, without startHandler, so its
                // delayStartUntilAfterHandshake is never consulted.
                realTimeHandler.startService(multiLinkId);
            }
        }
    }

    /**
     * Starts the handler now, or registers a connection-manager callback that starts it when this
     * device reports connected.
     */
    private void startHandler(@NonNull MultiLinkServiceHandler handler, final int service) {
        if(!handler.delayStartUntilAfterHandshake()) {
            handler.startService(service);
            return;
        }
        // The connection manager reports events for all devices, so each event is matched against
        // this captured MAC address.
        final String macAddress = mGatt.getMacAddress();
        final IConnectionManager manager = Gdi.getInstance().getConnectionManager();
        mLogger.trace("Delaying start of handler for service " + service + " until handshake completes");
        manager.addCallback(new ConnectionCallback() {
            @Override
            public void onDeviceConnected(ConnectionEvent event) {
                if(macAddress.equals(event.getProfile().getMacAddress())) {
                    mLogger.trace("Initializing delayed handler for service " + service);
                    handler.startService(service);
                }
            }

            @Override
            public void onDeviceConnectingFailure(ConnectionFailureEvent event) {
                if(macAddress.equals(event.getMacAddress())) {
                    // The callback removes itself when the connection fails or the device
                    // disconnects, so it doesn't outlive this connection.
                    manager.removeCallback(this);
                }
            }

            @Override
            public void onDeviceDisconnected(DisconnectionEvent event) {
                if(macAddress.equals(event.getProfile().getMacAddress())) {
                    manager.removeCallback(this);
                }
            }
        });
    }

    @Override
    public boolean initialize(UUID service, UUID[] characteristics) {

        // Reset so that a flag left by an earlier initialize doesn't publish the new communicator
        // before its info arrives.
        mInfoReceived = false;
        mCommunicator = new MultiLinkCommunicator(mGatt, mClientConfig.getAppUuid());
        // The characteristics passed to initialize go to the info query.
        ListenableFuture<MultiLinkInfo> infoFuture = mCommunicator.queryInfo(characteristics);
        // With directExecutor, an already-complete future runs onSuccess inline here, before
        // mDeviceManager is registered below. The communicator is then published after
        // registration instead.
        Futures.addCallback(infoFuture, new FutureCallback<MultiLinkInfo>() {
            @Override
            public void onSuccess(@Nullable MultiLinkInfo info) {
                mLogger.info("MLInfo:" + info);
                mInfoReceived = true;
                if(mDeviceManager != null) {
                    mDeviceManager.setGenericCapability(MultiLinkCommunicator.class, mCommunicator);
                }

                // Overwrites any entry for the same MAC address; onDeviceDisconnect removes it.
                supportedMultiLinkServices.put(mGatt.getMacAddress(), info.getSupportedServices());

                // With directExecutor, this runs on whichever thread completes the future, or
                // inline during initialize.
                loadSubscribers(mCommunicator, info);
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure no handlers start, and initialize still returns true if the
                // DeviceManager registers.
                mLogger.error("Failed to start Multi-Link channel", t);
            }
        }, MoreExecutors.directExecutor());

        mDeviceManager = DeviceManager.register(
                mContext,
                mGatt.getMacAddress(),
                1);

        // The info callback is already attached at this point, so it can still run and load
        // handlers even when this returns false.
        if(mDeviceManager == null) {
            return false;
        }

        mDeviceManager.setSupportsMultiLink(true);
        if(mInfoReceived) {
            mDeviceManager.setGenericCapability(MultiLinkCommunicator.class, mCommunicator);
        }

        return true;
    }

    @Override
    public void onDeviceDisconnect() {
        // The map entry is removed first, so lookups by MAC address stop seeing this device's
        // services right away.
        supportedMultiLinkServices.remove(mGatt.getMacAddress());

        if(mCommunicator != null) {
            mCommunicator.close();
            mCommunicator = null;
        }

        // Each handler's disconnect is wrapped so that one throwing handler doesn't skip the rest
        // or the DeviceManager teardown.
        for(MultiLinkServiceHandler handler : mHandlers) {
            try {
                handler.onDeviceDisconnect();
            } catch(Throwable t) {
                mLogger.error("Failed to disconnect handler", t);
            }
        }

        // The field is read once and cleared before termination, so the info callback sees null
        // and a repeated disconnect doesn't terminate twice.
        DeviceManager deviceManager = mDeviceManager;
        mDeviceManager = null;

        if(deviceManager != null) {
            deviceManager.terminate();
            // The proxy is unregistered only when a DeviceManager was registered.
            ConnectedDeviceRegistry registry = (ConnectedDeviceRegistry) Gdi.getInstance(mContext).getRegistry();
            registry.unregisterRemoteDeviceProxy(mGatt.getMacAddress());
        }
    }

    @Override
    public boolean delayStartUntilAfterHandshake() {
        // This subscriber starts right away; waiting for the handshake is decided per handler in
        // startHandler.
        return false;
    }

    /**
     * The only way to build the subscriber. Note that create takes (context, config, gatt) while
     * the constructor takes (context, gatt, config).
     */
    public static class Creator implements BleSubscriber.Creator {
        @Override
        public BleSubscriber create(@NonNull final Context context, 
                                    @NonNull final GdiClientConfiguration config,
                                    @NonNull final BleDevice gatt) {
            return new MultiLinkServiceSubscriber(context, gatt, config);
        }
    }
}
