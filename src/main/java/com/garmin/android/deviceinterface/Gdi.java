/*
 * Gdi is the process-wide, lazily created entry point of the SDK. A client configuration is staged
 * first, either through setClientConfig or the two-argument getInstance. The first
 * getInstance(Context) then builds the instance from it: subscribers are initialized, a
 * ConnectionManager is created, and a default auth callback is registered. Every static access to
 * self and the staged configuration is guarded by selfLock. Capability and connected-device
 * lookups are passed to the connection manager's registry, and the host configuration is attached
 * separately through initialize or setHostConfiguration.
 */
package com.garmin.android.deviceinterface;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;

import com.garmin.android.deviceinterface.connection.ConnectionManager;
import com.garmin.android.deviceinterface.connection.DefaultSubscriptionHelper;
import com.garmin.android.deviceinterface.connection.IConnectionManager;
import com.garmin.android.deviceinterface.utils.ServiceTypeCompat;
import com.garmin.android.gfdi.AuthRegistry;
import com.garmin.android.gfdi.DefaultAuthStateCallback;
import com.garmin.device.datatypes.DeviceProfile;
import com.garmin.device.datatypes.capabilities.CapabilitiesRegistry;
import com.garmin.gfdi.DeviceSessionProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The main GDI class and singleton.  This class manages configuration, initialization, and runtime usage of the GDI SDK.
 */
public final class Gdi implements CapabilitiesRegistry
{
    private static final Logger LOGGER = LoggerFactory.getLogger("GDI#Gdi");

    public static final String TAG_PREFIX = "GDI#";
    public static final String THREAD_PREFIX = "GDI_";
    public static final String INTENT_PREFIX = "com.garmin.android.gdi.";
    public static final int PAIRING_PASSKEY_TIMEOUT_SECONDS = 30;

    public static boolean PREFER_RELIABLE_GFDI = true;
    public static boolean ENABLE_MTU_OPTIMIZATIONS = true;

    // Locks the initialization of self.
    private static final byte[] selfLock = new byte[0];
    /**
     * The single instance is assigned only inside getInstance(Context) and is never set back to
     * null in this class.
     */
    private static Gdi self = null;
    /**
     * The staged configuration is read only while self is still null, so once the instance exists,
     * changing it has no effect.
     */
    private static GdiClientConfiguration sInitializationConfig = null;

    private ConnectionManager mConnectionManager;
    /**
     * Stays null until setHostConfiguration is called, and passing null later clears it again.
     */
    private DeviceSessionProvider mHostConfiguration;

    /**
     * Every action and extra name is INTENT_PREFIX plus the constant's own name. For example,
     * ACTION_FILE_READY becomes "com.garmin.android.gdi.ACTION_FILE_READY".
     */
    public static final class Broadcasts
    {
        public static final String ACTION_FILE_READY = INTENT_PREFIX + "ACTION_FILE_READY";
        public static final String ACTION_DEVICE_AUTHENTICATED = INTENT_PREFIX + "ACTION_DEVICE_AUTHENTICATED";
        public static final String ACTION_PAIRING_PASSKEY_REQUIRED = INTENT_PREFIX + "ACTION_PAIRING_PASSKEY_REQUIRED";
        public static final String ACTION_GCM_AUTH_NEGOTIATION_BEGIN_WHILE_BONDED = INTENT_PREFIX + "ACTION_GCM_AUTH_NEGOTIATION_BEGIN_WHILE_BONDED";
        public static final String ACTION_ON_SYNC_REQUEST_MESSAGE_RECEIVED = INTENT_PREFIX + "ACTION_ON_SYNC_REQUEST_MESSAGE_RECEIVED";

        public static final String EXTRA_REMOTE_DEVICE_UNIT_ID = INTENT_PREFIX + "EXTRA_REMOTE_DEVICE_UNIT_ID";
        public static final String EXTRA_FILE_SIZE = INTENT_PREFIX + "EXTRA_FILE_SIZE";
        public static final String EXTRA_FILE_DATA_TYPE = INTENT_PREFIX + "EXTRA_FILE_DATA_TYPE";
        public static final String EXTRA_FILE_BYTES_TRANSFERRED = INTENT_PREFIX + "EXTRA_FILE_BYTES_TRANSFERRED";
        public static final String EXTRA_DOWNLOAD_BIT_MASK = INTENT_PREFIX + "EXTRA_DOWNLOAD_BIT_MASK";
        public static final String EXTRA_FILE_DATA_SUB_TYPE = INTENT_PREFIX + "EXTRA_FILE_DATA_SUB_TYPE";
        public static final String EXTRA_SYNC_REQUEST_OPTION = INTENT_PREFIX + "EXTRA_SYNC_REQUEST_OPTION";

        // device authentication
        public static final String EXTRA_FAILURE_CODE = INTENT_PREFIX + "EXTRA_FAILURE_CODE";
        public static final String EXTRA_FAILURE_REASON = INTENT_PREFIX + "EXTRA_FAILURE_REASON";

        public static final String EXTRA_PAIRING_PASSKEY_TIMEOUT = INTENT_PREFIX + "EXTRA_PAIRING_PASSKEY_TIMEOUT";
        public static final String EXTRA_REMOTE_DEVICE_PROFILE = INTENT_PREFIX + "EXTRA_REMOTE_DEVICE_PROFILE";
        public static final String EXTRA_REMOTE_DEVICE_MAC_ADDRESS = INTENT_PREFIX + "EXTRA_REMOTE_DEVICE_MAC_ADDRESS";

        public static final String EXTRA_ENCRYPTED_DIVERSIFIER = INTENT_PREFIX + "EXTRA_ENCRYPTED_DIVERSIFIER";
        public static final String EXTRA_RANDOM_NUMBER = INTENT_PREFIX + "EXTRA_RANDOM_NUMBER";
        public static final String EXTRA_LONG_TERM_KEY = INTENT_PREFIX + "EXTRA_LONG_TERM_KEY";
        public static final String EXTRA_ITEM_ID = INTENT_PREFIX + "EXTRA_ITEM_ID";
        public static final String EXTRA_GATT_STATUS_VALUE = INTENT_PREFIX + "EXTRA_GATT_STATUS_VALUE";
    }

    /**
     * Gets a reference to the rest of GDI.
     * @param context The application context.
     * @param config The configuration.  If the instance was previously initialized, the configuration argument
     *               is ignored.  null is acceptable if the application used
     *               {@link #setClientConfig(GdiClientConfiguration) setClientConfig} or
     *               {@link #initialize(Context, GdiClientConfiguration, DeviceSessionProvider) initialize} prior to
     *               calling this method.
     * @return the global instance of Gdi.
     * @see #setClientConfig(GdiClientConfiguration)
     * @see #initialize(Context, GdiClientConfiguration, DeviceSessionProvider)
     */
    public static Gdi getInstance(final Context context, GdiClientConfiguration config)
    {
        synchronized(selfLock)
        {
            // The config is stored only before the instance exists, so a later call with a
            // different config is ignored. Real-time service types are configured here and again
            // when the instance is built.
            if(self == null && config != null)
            {
                sInitializationConfig = config;
                ServiceTypeCompat.configureRealTimeServiceTypes(config);
            }

            // Java monitors are reentrant, so re-entering selfLock from the nested getInstance
            // call does not block.
            return getInstance(context);
        }
    }

    /**
     * Gets a reference to the rest of GDI.
     * @param context The application context.
     * @return the global instance of Gdi.  Throws an exception, if not configured.
     * @see #setClientConfig(GdiClientConfiguration)
     * @see #initialize(Context, GdiClientConfiguration, DeviceSessionProvider)
     */
    public static Gdi getInstance(final Context context)
    {
        synchronized(selfLock)
        {
            // Creation happens only here. A null staged config, whether never set or set to null
            // through setClientConfig, throws instead of building an instance.
            if (self == null)
            {
                if(sInitializationConfig == null)
                {
                    LOGGER.error("GdiClientConfiguaration has not bee set.");
                    throw new IllegalStateException("App must call initialize or setClientConfig before accessing Gdi");
                }

                // The constructor runs while selfLock is held, so a concurrent caller waits and
                // then receives this same instance.
                self = new Gdi(context, sInitializationConfig);
                ServiceTypeCompat.configureRealTimeServiceTypes(sInitializationConfig);
            }

            return self;
        }
    }

    /**
     * Gets a reference to the rest of GDI.  Requires that the GDI SDK was previously initialized.
     * @return the global instance of Gdi.  Throws an exception, if not initialized.
     * @see #setClientConfig(GdiClientConfiguration)
     * @see #initialize(Context, GdiClientConfiguration, DeviceSessionProvider)
     */
    public static Gdi getInstance()
    {
        // This overload never creates the instance. Because self is only assigned once and never
        // cleared here, the non-null value checked under the lock is the one returned.
        synchronized(selfLock)
        {
            if (self == null)
            {
                throw new IllegalStateException("Cannot access Gdi without supplying GdiClientConfiguration and Context");
            }
        }
        return self;
    }

    private Gdi(Context context, GdiClientConfiguration config)
    {
        LOGGER.debug("initialize start");
        BluetoothAdapter.getDefaultAdapter();

        // Subscribers are initialized from the same config and context before the
        // ConnectionManager is constructed.
        DefaultSubscriptionHelper.initSubscribers(config, context);
        mConnectionManager = new ConnectionManager(context, config);

        // Configure the default callback
        AuthRegistry.getInstance().addCallback(new DefaultAuthStateCallback(context));

        LOGGER.debug("initialize end");
    }

    /**
     * If the instance already exists, clientConfig is ignored, but hostConfig still replaces the
     * current host configuration.
     */
    public static void initialize(Context context, GdiClientConfiguration clientConfig, DeviceSessionProvider hostConfig)
    {
        Gdi.getInstance(context, clientConfig).setHostConfiguration(hostConfig);
    }

    /**
     * Initialize only the Client Configuration settings.
     */
    @Deprecated
    public static void setClientConfig(GdiClientConfiguration config)
    {
        synchronized (selfLock)
        {
            // Before creation this may be called repeatedly and the last config wins. After
            // creation it always throws, so the configuration cannot be changed once the instance
            // is built.
            if(Gdi.self != null)
            {
                throw new IllegalStateException("Cannot change GDI configuration after Gdi was started");
            }

            sInitializationConfig = config;
            ServiceTypeCompat.configureRealTimeServiceTypes(config);
        }
    }

    @Override
    public <T> T getCapability(String uniqueId, Class<T> capabilityType)
    {
        // A null or empty id returns null without consulting the registry. For example,
        // getCapability("", X.class) yields null.
        if(TextUtils.isEmpty(uniqueId))
        {
            return null;
        }

        return this.getRegistry().getCapability(uniqueId, capabilityType);
    }

    public DeviceProfile getConnectedDevice(String identifier)
    {
        // Unlike getCapability, the identifier is passed to the registry unchecked, so empty or
        // null handling depends on the registry.
        return this.getRegistry().getConnectedDevice(identifier);
    }

    public IConnectionManager getConnectionManager()
    {
        // Exposes the ConnectionManager built in the constructor through its interface, so the
        // same object is returned on every call.
        return mConnectionManager;
    }

    public DeviceSessionProvider getHostConfiguration()
    {
        return mHostConfiguration;
    }

    public IConnectedDeviceRegistry getRegistry()
    {
        // Both capability and connected-device lookups route through here, which means they depend
        // on the ConnectionManager having been built.
        return mConnectionManager.getRegistry();
    }

    public void setHostConfiguration(DeviceSessionProvider hostConfiguration)
    {
        // Replacing an existing value logs an overwrite warning, and clearing one with null logs a
        // disable warning. Setting a value when none was present, or null over null, logs nothing.
        if(mHostConfiguration != null)
        {
            if(hostConfiguration != null)
            {
                LOGGER.warn("Overwriting non-null HostConfiguration");
            }
            else
            {
                LOGGER.warn("Disabling non-null HostConfiguration");
            }
        }
        mHostConfiguration = hostConfiguration;
    }
}
