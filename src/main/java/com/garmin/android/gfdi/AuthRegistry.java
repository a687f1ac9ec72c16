package com.garmin.android.gfdi;

import android.text.TextUtils;

import com.garmin.android.deviceinterface.BluetoothDeviceCandidate;
import com.garmin.android.deviceinterface.utils.Tag;
import com.garmin.gfdi.auth.AuthCallbacks;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registry for GFDI authentication for a {@link BluetoothDeviceCandidate}.  This registry helps to centralize the
 * encryption keys needed for a secure connection to the device.  Callbacks can be set to be notified when a device
 * has been authenticated or when a passkey is required, and passkeys can be handed to devices waiting for them.
 */
public class AuthRegistry {

    /** A monitor to prevent synchronization issues around passkey handling. */
    private final Object passkeyLock = new byte[0];

    /** An internal registry of MAC addresses and their corresponding auth info. */
    private final ConcurrentHashMap<String, BluetoothDeviceCandidate> authDictionary =
        new ConcurrentHashMap<>();

    /** The singleton instance. */
    private static AuthRegistry instance;

    /** Out-of-band passkeys, by MAC address, that were set before a device asked for them. */
    private final HashMap<String, byte[]> outOfBandPasskeys = new HashMap<>();

    /** Handlers for devices that are waiting for a passkey to be entered. */
    private final HashMap<String, AuthCallbacks> passkeyHandlers = new HashMap<>();

    /** Thread-safe collection of app-level callbacks. */
    private final CopyOnWriteArraySet<Callback> appCallbacks = new CopyOnWriteArraySet<>();

    /**
     * The logger tag includes this instance, so log lines can be told apart from other registries.
     */
    private final Logger mLogger;

    /**
     * Creates a new instance of an {@link AuthRegistry} class.
     */
    private AuthRegistry() {
        mLogger = LoggerFactory.getLogger(getTag());
    }

    /**
     * Hook into the app's singleton AuthRegistry.
     *
     * @return the singleton instance
     */
    public static synchronized AuthRegistry getInstance() {
        // Created on first use; every later call returns that same instance.
        if (instance == null) {
            instance = new AuthRegistry();
        }
        return instance;
    }

    private String getTag() {
        return Tag.create("GDI#", "AuthRegistry", this);
    }

    /**
     * Add Gfdi application callbacks.
     *
     * @param callback the {@link Callback} to add.
     */
    public void addCallback(Callback callback) {
        appCallbacks.add(callback);
    }

    /**
     * Allows a device to wait for a passkey.  If an out of band passkey has been stored in the registry, this
     * passkey will be set immediately.  Otherwise, the app may be notified of a pending passkey entry.
     *
     * @param macAddress          the address of the remote device
     * @param authCallbacks       the callbacks for passkey state where the passkey can be set if already known
     * @param displayPasskeyValue if non-null, the app callbacks are notified through
     *                            {@link Callback#onPasskeyRequired(String, int)} with this value.
     */
    public void awaitPasskey(String macAddress, AuthCallbacks authCallbacks, Integer displayPasskeyValue) {
        // An empty or null address is ignored: no handler is stored and no app callback is
        // notified.
        if (TextUtils.isEmpty(macAddress)) {
            return;
        }

        // Checking for a stored passkey and storing the handler happen under one lock, together
        // with setOutOfBandPasskey. Either this call finds the stored passkey, or
        // setOutOfBandPasskey finds the handler, so neither one is left waiting.
        synchronized (passkeyLock) {
            // If we have an OOB passkey for this device, set it immediately and we're done.
            byte[] passkey = outOfBandPasskeys.remove(macAddress);
            if (passkey != null) {
                // The stored passkey was removed above, so it is handed over only once. A second
                // awaitPasskey for the same address waits again.
                authCallbacks.setTemporaryKey(passkey);
                // The passkey was already delivered, so the app is not asked for one.
                return;
            }

            // Otherwise, we do not, so let's store these handlers in the hashmap.
            passkeyHandlers.put(macAddress, authCallbacks);
        }

        // Only notify the app when there is a passkey value to hand over.
        if (displayPasskeyValue != null) {
            // The handler is stored before the app is notified. A callback that answers at once
            // through setPasskey therefore finds it. The callbacks run outside passkeyLock.
            for (Callback appCallback : appCallbacks) {
                // A failing callback is logged and does not stop the remaining callbacks.
                try {
                    appCallback.onPasskeyRequired(macAddress, displayPasskeyValue);
                } catch (Exception e) {
                    mLogger.error("Failed to onPasskeyRequired", e);
                }
            }
        }
    }

    /**
     * Clears the registry of any encryption infos or passkeys.
     */
    public void clear() {
        // Auth info and passkey state are cleared separately; only the two passkey maps are
        // cleared together under the lock.
        authDictionary.clear();

        synchronized (passkeyLock) {
            outOfBandPasskeys.clear();
            // Handlers still waiting are dropped without being called, so those devices get no
            // passkey from this registry.
            passkeyHandlers.clear();
        }
    }

    /**
     * Retrieves the auth info for the specified remote MAC address.
     *
     * @param macAddress the MAC address of the remote device
     * @return see above
     */
    public BluetoothDeviceCandidate getAuthInfo(String macAddress) {
        // Returns null for an empty address and for an address with nothing registered.
        return !TextUtils.isEmpty(macAddress) ? authDictionary.get(macAddress) : null;
    }

    /**
     * Gets the encrypted diversifier value for a particular MAC address.
     *
     * @param macAddress the MAC address of the remote device
     * @return see above
     */
    public byte[] getEncryptedDiversifier(String macAddress) {
        BluetoothDeviceCandidate authInfo = getAuthInfo(macAddress);
        return authInfo != null ? authInfo.getEncryptedDiversifier() : null;
    }

    /**
     * Get the long-term key for a particular MAC address.
     *
     * @param macAddress the MAC address of the remote device
     * @return see above
     */
    public byte[] getLongTermKey(String macAddress) {
        BluetoothDeviceCandidate authInfo = getAuthInfo(macAddress);
        return authInfo != null ? authInfo.getLongTermKey() : null;
    }

    /**
     * Gets the random number value for a particular MAC address.
     *
     * @param macAddress the MAC address of the remote device
     * @return see above
     */
    public byte[] getRandomNumber(String macAddress) {
        BluetoothDeviceCandidate authInfo = getAuthInfo(macAddress);
        return authInfo != null ? authInfo.getRandomNumber() : null;
    }

    /**
     * Remove an application callback.
     *
     * @param callback the callback to remove.
     */
    public void removeCallback(Callback callback) {
        appCallbacks.remove(callback);
    }

    /**
     * Sets an out-of-band passkey for a remote device.  If a device has not requested the passkey at the time this
     * is set, it will be used next time it is requested.  If a device has requested the passkey, it will be
     * immediately set for use.  A <code>null</code> passkey removes any stored passkey for the device.
     *
     * @param macAddress                    the MAC address of the remote device
     * @param outOfBandPasskeyIBinaryPINone the out-of-band passkey, or <code>null</code> to remove a stored one
     */
    public void setOutOfBandPasskey(String macAddress, byte[] outOfBandPasskeyIBinaryPINone) {
        if (TextUtils.isEmpty(macAddress)) {
            return;
        }

        synchronized (passkeyLock) {
            // With a null passkey nothing is delivered, even if a handler is waiting; only a
            // stored passkey is dropped.
            if (outOfBandPasskeyIBinaryPINone == null) {
                // A null passkey clears the collected value, if any.
                if (outOfBandPasskeys.remove(macAddress) != null) {
                    mLogger.debug("OOB passkey for " + macAddress + " has been removed.");
                }
                return;
            }

            // Otherwise, check to see if we have a handler ready to process this passkey.  If so, process the
            // passkey now.
            AuthCallbacks authCallbacks = passkeyHandlers.remove(macAddress);
            // A waiting handler takes the passkey now and is removed. Otherwise the passkey is
            // kept for the next awaitPasskey and replaces any passkey stored earlier for this
            // address.
            if (authCallbacks != null) {
                authCallbacks.setTemporaryKey(outOfBandPasskeyIBinaryPINone);
            } else {
                outOfBandPasskeys.put(macAddress, outOfBandPasskeyIBinaryPINone);
            }
        }
    }

    /**
     * Sets the passkey for a remote device that is waiting for one.
     *
     * @param macAddress         the MAC address of the remote device
     * @param displayablePasskey the passkey to hand to the waiting device
     * @return <code>true</code> if a handler for this remote device existed, waiting for the passkey
     */
    public boolean setPasskey(String macAddress, String displayablePasskey) {
        if (TextUtils.isEmpty(macAddress)) {
            return false;
        }

        // Get the request handler from the map.  If we have one, set the passkey
        synchronized (passkeyLock) {
            AuthCallbacks authCallbacks = passkeyHandlers.remove(macAddress);
            // Unlike setOutOfBandPasskey, the passkey is not kept for later. The handler is
            // removed when it is used, so a second call for the same address returns false.
            if (authCallbacks == null) {
                // Can't find a handler waiting for this passkey.
                return false;
            }

            // Otherwise, the request *is* in the cache.  Set the passkey immediately.
            authCallbacks.setPasskey(displayablePasskey);
        }

        return true;
    }

    /**
     * Registers auth info for a particular device.
     *
     * @param macAddress the MAC address to register
     * @param info       the auth info structure to register
     */
    public void registerAuthInfo(String macAddress, BluetoothDeviceCandidate info) {
        // An existing entry for the address is replaced.
        if (TextUtils.isEmpty(macAddress) || info == null) {
            return;
        }

        authDictionary.put(macAddress, info);

        mLogger.debug("Registered auth info: " + info.getClass().getSimpleName()
            + " (hashCode=" + info.hashCode()
            + ", macAddress=" + macAddress + info.toString() + ")");
    }

    /**
     * Registers auth info from individual arrays and notifies the app callbacks.
     *
     * @param macAddress           the MAC address to register
     * @param longTermKey          the long term key
     * @param randomNumber         the random number
     * @param encryptedDiversifier the encrypted diversifier
     */
    public void registerAuthInfo(String macAddress, byte[] longTermKey, byte[] randomNumber,
            byte[] encryptedDiversifier) {
        // Check for nulls
        if (TextUtils.isEmpty(macAddress) || longTermKey == null ||
            randomNumber == null || encryptedDiversifier == null) {
            return;
        }

        // The entry is registered before the callbacks run, so a callback that reads
        // getLongTermKey and the other getters sees the new values.
        registerAuthInfo(macAddress, new BluetoothDeviceCandidate(
            macAddress, longTermKey, randomNumber, encryptedDiversifier, true));

        // Only this overload notifies the app; registerAuthInfo with a BluetoothDeviceCandidate
        // stores the info silently.
        for (Callback appCallback : appCallbacks) {
            try {
                appCallback.onDeviceAuthenticated(macAddress, randomNumber, encryptedDiversifier, longTermKey);
            } catch (Exception e) {
                mLogger.error("Failed to onDeviceAuthenticated", e);
            }
        }
    }

    /**
     * Unregister an authenticated device.
     *
     * @param macAddress the MAC address to remove
     */
    public void unregisterAuthInfo(String macAddress) {
        if (!TextUtils.isEmpty(macAddress)) {
            // Only the auth info is removed; any stored passkey or waiting handler for the address
            // stays.
            authDictionary.remove(macAddress);
        }
    }

    /**
     * Callback interface for Gfdi application-level callbacks.
     */
    public interface Callback {
        /**
         * Called when a device has been authenticated for the Gfdi layer.
         *
         * @param macAddress           the MAC address of the device
         * @param randomNumber         the random number registered for this MAC address
         * @param encryptedDiversifier the encrypted diversifier registered for this MAC address
         * @param longTermKey          the long-term key registered for this MAC address
         */
        void onDeviceAuthenticated(String macAddress, byte[] randomNumber, byte[] encryptedDiversifier,
                byte[] longTermKey);

        /**
         * Callback for when a passkey is required for a pairing operation.
         *
         * @param macAddress    the address of the device being paired
         * @param passkeyScalar the passkey value for the pairing operation
         */
        void onPasskeyRequired(String macAddress, int passkeyScalar);
    }
}
