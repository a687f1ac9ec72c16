/*
 * Backs RemoteConfiguration with the Firebase Remote Config SDK. The nested Editor collects a
 * context, a defaults XML resource ID and a cache lifetime, and its getRemoteConfig builds a new
 * instance that binds to the default FirebaseRemoteConfig and sets the minimum fetch interval and
 * default values. fetchConfig then fetches and activates values and notifies observers on success.
 * The typed getters and the two listing methods read whatever values are currently active.
 */
package com.garmin.android.runtimeconfig;

import android.content.Context;
import android.util.Pair;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;

public class FirebaseRemoteConfiguration extends RemoteConfiguration {

    public static final long DEFAULT_CACHE_EXPIRATION = 3600; // 1 hour in seconds.

    /**
     * Each getRemoteConfig call builds a new wrapper, while all wrappers use the SDK's default
     * FirebaseRemoteConfig instance.
     */
    public static class Editor extends RemoteConfigManager.AbstractEditor {
        /**
         * In seconds; passed on as the minimum fetch interval.
         */
        private long cacheExpiration = DEFAULT_CACHE_EXPIRATION;
        private final Context context;
        private final int defaultConfig;

        public Editor(Context context, int defaultConfig) {
            this.context = context;
            this.defaultConfig = defaultConfig;
        }

        /**
         * Set remote config cache expiration, used as the minimum fetch interval.
         *
         * @param  cacheExpiration the time to live of cached configuration
         * @return Editor  - returns 'this' instance
         *
         * @deprecated Use {@link #cacheExpirationSeconds(long)} instead.
         */
        @Deprecated
        public Editor cacheExpiration(long cacheExpiration) {
          this.cacheExpiration = cacheExpiration;
          return this;
        }

        /**
         * Set remote config cache expiration, used as the minimum fetch interval.
         *
         * @param  cacheExpiration the time to live of cached configuration
         * @return Editor  - returns 'this' instance
         *
         */
        public Editor cacheExpirationSeconds(long cacheExpiration) {
            this.cacheExpiration = cacheExpiration;
            return this;
        }

        @Override
        public RemoteConfigManager.Provider getProvider() {
            return RemoteConfigManager.Provider.Firebase;
        }

        @Override
        public RemoteConfiguration getRemoteConfig() {
            return new FirebaseRemoteConfiguration(this.context, this.defaultConfig, this.cacheExpiration);
        }

    }

    private final static Logger logger = RemoteConfigUtil.createLogger("FirebaseRemoteConfiguration");
    /**
     * Set in the constructor from the SDK's default instance.
     */
    private FirebaseRemoteConfig remoteConfig;


    private FirebaseRemoteConfiguration(Context context, int defaultConfig, long cacheExpiration) {
        try {
            // getInstance throws IllegalStateException when the default FirebaseApp is not set up
            // yet; the catch initializes it from the context and tries once more.
            remoteConfig = FirebaseRemoteConfig.getInstance();
        } catch (IllegalStateException e) {
            FirebaseApp.initializeApp(context);
            remoteConfig = FirebaseRemoteConfig.getInstance();
        }

        final FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings
                .Builder()
                .setMinimumFetchIntervalInSeconds(cacheExpiration)
                .build();
        // This call and setDefaultsAsync below are asynchronous and not awaited. With a
        // cacheExpiration of 0, as init passes in dev mode, every fetch may go to the server.
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings);

        remoteConfig.setDefaultsAsync(defaultConfig);
    }

    /**
     * Turns the SDK's last-fetch status code into its constant name for log messages; any other
     * code prints as unknown(n).
     */
    private String translateLastFetchStatus(int lastFetchStatus) {
        switch(lastFetchStatus) {
            case FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS:
                return "LAST_FETCH_STATUS_SUCCESS";

            case FirebaseRemoteConfig.LAST_FETCH_STATUS_FAILURE:
                return "LAST_FETCH_STATUS_FAILURE";

            case FirebaseRemoteConfig.LAST_FETCH_STATUS_THROTTLED:
                return "LAST_FETCH_STATUS_THROTTLED";

            case FirebaseRemoteConfig.LAST_FETCH_STATUS_NO_FETCH_YET:
                return "LAST_FETCH_STATUS_NO_FETCH_YET";

            default:
                return "unknown(" + lastFetchStatus + ")";
        }
    }

    @SuppressWarnings("boxing")
    @Override
    public void fetchConfig() {
        // The info read here feeds only the debug log of the current fetch interval.
        final FirebaseRemoteConfigInfo info = getInfo();

        // TODO: Safe to remove null check?
        if (info == null) {
            logger.error("fetchConfig: 'FirebaseRemoteConfigInfo' is null");
            return;
        }

        logger.debug("fetchConfig: minimumFetchIntervalInSeconds ["
                + info.getConfigSettings().getMinimumFetchIntervalInSeconds() + "]");

        // Fetch and activate are chained: fetched values become active only when fetch succeeds
        // and activate then completes.
        remoteConfig.fetch().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                logger.debug("fetchConfig: 'fetch' result -> " + translateLastFetchStatus(getInfo().getLastFetchStatus()));
                remoteConfig.activate().addOnCompleteListener(activateTask -> {
                    if (activateTask.isSuccessful()) {
                        logger.debug("fetchConfig: 'activate' success");
                        dump();

                        setChanged();
                        notifyObservers();
                    } else {
                        logger.warn("fetchConfig: 'activate' unsuccessful", activateTask.getException());
                    }
                });
            } else {
                // Failures of either step are only logged; no retry is scheduled here.
                logger.warn("fetchConfig: 'fetch' unsuccessful "
                        + translateLastFetchStatus(getInfo().getLastFetchStatus()), task.getException());
            }
        });
    }

    /**
     * For a key missing from both fetched and default values, the SDK returns its static default,
     * as do the other typed getters below.
     */
    @Override
    public boolean getBoolean(String key) {
        return remoteConfig.getBoolean(key);
    }

    @Override
    public String getConfiguration() {
        try {
            final StringBuilder result = new StringBuilder();
            // An empty prefix matches every key. Each entry becomes a "key: value" line ending in
            // CRLF, and any exception yields an empty string.
            for (String key : remoteConfig.getKeysByPrefix("")) {
                result.append(key)
                        .append(": ")
                        .append(remoteConfig.getValue(key).asString())
                        .append("\r\n");
            }
            return result.toString();
        } catch (Exception e) {
            logger.error("getConfiguration", e);
            return "";
        }
    }

    @Override
    public Pair<String, String>[] getConfigurationPairs(boolean formatUrl) {
        try {
            // The TreeSet sorts keys, so keys b and a come out as pairs (a, …) then (b, …); the
            // array is sized from that same set, so i stays within it.
            final Set<String> treeSet = new TreeSet<>(remoteConfig.getKeysByPrefix(""));
            int i = 0;
            final Pair[] configurationPairs = new Pair[treeSet.size()];
            for (String key : treeSet) {
                configurationPairs[i] = Pair.create(key,
                        formatUrl ? RemoteConfigUtil.prettyPrint(remoteConfig.getValue(key).asString()) : remoteConfig.getValue(key).asString());
                i++;
            }
            return configurationPairs;
        } catch (Exception e) {
            logger.error("getConfigurationPairs", e);
            return null;
        }
    }

    @Override
    public double getDouble(String key) {
        return remoteConfig.getDouble(key);
    }

    /**
     * Exposes the SDK's info object, which fetchConfig reads for the fetch interval and the
     * last-fetch status.
     */
    @Override
    public FirebaseRemoteConfigInfo getInfo() {
        return remoteConfig.getInfo();
    }

    @Override
    public long getLong(String key) {
        return remoteConfig.getLong(key);
    }

    @Override
    public String getString(String key) {
        return remoteConfig.getString(key);
    }
}
