/*
 * Works out the three numbered device permissions for one connection and sends them to the device.
 * For each key, resolvePermission asks the permission store whether it holds a request id for the
 * connection. When the store reports -1 it falls back to defaultPermission, which is computed from
 * the handshake options. Otherwise it reads the stored grant. In both cases it writes the result
 * back through savePermission. configure resolves keys 1 to 3, starts configuration on the GDI
 * adapter, then sends the three values with two trailing false flags for the connection id.
 */
package com.garmin.device.pairing.setup.operations;

import app.devicehost.PairingDeviceCallback;
import app.devicehost.PairingInitializer;

import com.garmin.device.pairing.setup.HandshakeOptions;
import com.garmin.device.pairing.setup.HandshakeSetting;
import com.garmin.gfdi.DeviceInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Assigns device permissions
 */
public class ConfigPermissionsTask {
    public final PairingDeviceCallback permissionStore;
    public final DeviceInfo connection;
    public final HandshakeOptions options;
    public final Logger logger;

    public ConfigPermissionsTask(final DeviceInfo info, final HandshakeOptions options) {
        this.connection = info;
        this.options = options;
        // The store delegate is fetched once, when the task is constructed, and every later read
        // and write goes through that same instance.
        permissionStore = PairingInitializer.getDatabaseDelegate();
        logger = LoggerFactory.getLogger("PAIR#ConfigPermissionsTask");
    }

    /**
     * The result is null when the options hold no setting for the key. ALWAYS_ON gives true and
     * ALWAYS_OFF gives false. Any other mode returns the setting's initialized value. If that
     * value is null, INITIALIZE_ONLY gives null and every other mode gives true. For example, an
     * unset value under a mode other than these three resolves to true.
     */
    public static Boolean defaultPermission(final int key, final HandshakeOptions options) {
        final HandshakeSetting setting = options.getSetting(key);
        if (setting == null) {
            return null;
        }
        if (setting.getSetting() == HandshakeOptions.PermissionSetting.ALWAYS_ON) {
            return true;
        }
        if (setting.getSetting() == HandshakeOptions.PermissionSetting.ALWAYS_OFF) {
            return false;
        }

        Boolean defaultValue = setting.getInitializedValue();
        if (defaultValue == null) {
            if (setting.getSetting() == HandshakeOptions.PermissionSetting.INITIALIZE_ONLY) {
                return null;
            }
            defaultValue = true;
        }
        return defaultValue;
    }

    /**
     * @param key permission key
     * @return the stored value, else the default value; false if there is no default value
     */
    public final boolean resolvePermission(final int key) {
        boolean result;
        // A request id of -1L is read as "nothing stored yet for this connection and key", so
        // defaults apply.
        if (permissionStore.getRequestId(connection, key) == -1L) {
            final Boolean saved = defaultPermission(key, options);
            // With no default, false is returned and nothing is saved, so the next call evaluates
            // the defaults again.
            if (saved == null) {
                return false;
            }
            result = saved;
            savePermission(key, result);
        } else {
            result = readStoredPermission(key);
            // The stored value is written back unchanged, which also produces the matching debug
            // log line.
            savePermission(key, result);
        }
        return result;
    }

    public final boolean readStoredPermission(final int key) {
        return permissionStore.isPermissionGranted(connection, key);
    }

    /**
     * Resolves the permissions and sends them to the device
     */
    public void configure() {
        final boolean autoUpload = resolvePermission(1);
        final boolean weatherConditions = resolvePermission(2);
        final boolean weatherAlerts = resolvePermission(3);

        // Configuration is begun before the send, so it has already started even if sendSettings
        // throws.
        PairingInitializer.getGdiAdapter().beginConfiguration();

        try {
            ConfigurePermissionsUtil.sendSettings(connection.getConnectionId(), autoUpload, weatherConditions,
                    weatherAlerts, false, false);
        } catch (Exception e) {
            // Failures are logged with the connection id and not rethrown, so configure always
            // returns normally.
            logger.error("Unable to configure settings for " + connection.getConnectionId(), e);
        }
    }

    /**
     * Saves the linked device's corresponding permission
     *
     * @param permissionKey 1 (auto upload), 2 (weather conditions), 3 (weather alerts) or 4 (LiveTrack auto start)
     * @param value         whether the permission is given (true = granted)
     */
    public void savePermission(final int permissionKey, final boolean value) {
        // Keys other than 1 to 4 fall to default and are ignored without any log or write. Each
        // handled key is stored under the same number it arrived with.
        switch (permissionKey) {
            case 1:
                logger.debug("saveAutoUploadPermission(" + connection.getConnectionId() + ", " + value + ")");
                permissionStore.setPermission(connection, 1, value);
                break;

            case 2:
                logger.debug("saveWeatherConditionsPermission(" + connection.getConnectionId() + ", " + value + ")");
                permissionStore.setPermission(connection, 2, value);
                break;

            case 3:
                logger.debug("saveWeatherAlertsPermission(" + connection.getConnectionId() + ", " + value + ")");
                permissionStore.setPermission(connection, 3, value);
                break;

            case 4:
                logger.debug("saveLiveTrackAutoStartPermission(" + connection.getConnectionId() + ", " + value + ")");
                permissionStore.setPermission(connection, 4, value);
                break;
            default:
                break;
        }
    }
}
