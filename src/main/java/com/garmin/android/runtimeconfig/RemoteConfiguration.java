package com.garmin.android.runtimeconfig;

import android.util.Pair;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;

import java.util.Observable;

import org.slf4j.Logger;

/**
 * Access and control remote configuration values from devices.
 * The source of the remote configuration may come from various
 * remote configuration providers (Firebase Remote Config for
 * example) implementing this class.
 */
public abstract class RemoteConfiguration extends Observable {
    /**
     * Subclasses report new values through Observable: setChanged() must precede
     * notifyObservers(), otherwise no observer is called.
     */
    private static final Logger logger = RemoteConfigUtil.createLogger(RemoteConfiguration.class.getSimpleName());

    /**
     * Fetch configuration from provider.
     */
    public abstract void fetchConfig();

    /**
     * Gets the value for the given key as a boolean.
     *
     * @param key parameter key
     */
    public abstract boolean getBoolean(String key);

    /**
     * Gets all values as a single string.
     *
     * @return configurations as string.
     */
    public abstract String getConfiguration();

    /**
     * Get configuration key-value pairs.
     * @param prettyPrint format key(JSON)-value if the value format as JSON.
     * @return an array of configuration key-value pairs.
     */
    public abstract Pair<String, String>[] getConfigurationPairs(boolean prettyPrint);

    /**
     * Gets the value for the given key as a double.
     *
     * @param key parameter key
     */
    public abstract double getDouble(String key);

    /**
     * Get RemoteConfig information.
     *
     * @return RemoteConfigInfo - Used to get information about the state of Remote Config.
     */
    public abstract FirebaseRemoteConfigInfo getInfo();

    /**
     * Gets the value for the given key as a long.
     *
     * @param key parameter key
     */
    public abstract long getLong(String key);

    /**
     * The wrapper does not override this, so on the wrapper it returns the wrapper, not its
     * target.
     */
    public RemoteConfiguration getRemoteConfig() {
        return this;
    }

    /**
     * Gets the value for the given key as a String.
     *
     * @param key parameter key
     */
    public abstract String getString(String key);

    /**
     * Reload configurations from source,
     * behaves the same as {@link #fetchConfig()}.
     */
    public void reload() {
        // Defaults to fetchConfig(); the wrapper overrides it to forward to its target's reload().
        fetchConfig();
    }

    /**
     * Dump all configs to log output.
     */
    public void dump() {
        logger.debug("dump:\n" + getConfiguration());
    }
}
