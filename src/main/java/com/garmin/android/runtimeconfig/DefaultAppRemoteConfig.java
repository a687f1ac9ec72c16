package com.garmin.android.runtimeconfig;

import android.util.Pair;

import com.garmin.connectenvironment.ConnectEnvironment;

import java.util.Arrays;

import org.slf4j.Logger;

/**
 * Process-wide entry point. Every getter logs an error and returns null until init has completed.
 */
public class DefaultAppRemoteConfig {
    private static final Logger logger = RemoteConfigUtil.createLogger("DefaultAppRemoteConfig");

    private DefaultAppRemoteConfig() {
        isInitialized = false;
    }

    private boolean isInitialized;

    private static DefaultAppRemoteConfig instance;

    /**
     * Created lazily on the first call.
     */
    public static DefaultAppRemoteConfig getInstance() {
        if (instance == null) {
            instance = new DefaultAppRemoteConfig();
        }
        return instance;
    }

    /**
     * Get a Boolean instance for a given key.
     *
     * @param key Name of the Boolean config value to retrieve
     * @return Boolean config value or null if config not initialized
     */
    public Boolean getBoolean(final String key) {
        if (isInitialized) {
            // Delegates to whichever provider the last init applied.
            return RemoteConfigManager.getInstance().getRemoteConfig().getBoolean(key);
        } else {
            logger.error("getBoolean(" + key + "): config not initialized");
            return null;
        }
    }

    /**
     * Get a list of the configuration pairs (key/value) for this instance.
     *
     * @param shouldFormatUrl - whether config values should be pretty-printed
     * @return Array of key/value pairs if config is initialized and null if config not initialized
     */
    public Pair<String, String>[] getConfigurationPairs(final boolean shouldFormatUrl) {
        if (isInitialized) {
            return RemoteConfigManager.getInstance().getRemoteConfig().getConfigurationPairs(shouldFormatUrl);
        } else {
            logger.error("getConfigurationPairs(): config not initialized");
            return null;
        }
    }

    /**
     * Get a Long instance for a given key.
     *
     * @param key Name of the Long config value to retrieve
     * @return Long config value or null if config not initialized
     */
    public Long getLong(final String key) {
        if (isInitialized) {
            return RemoteConfigManager.getInstance().getRemoteConfig().getLong(key);
        } else {
            logger.error("getLong(" + key + "): config not initialized");
            return null;
        }
    }

    /**
     * Get a String instance for a given key.
     *
     * @param key Name of the String config value to retrieve
     * @return String config value or null if config not initialized
     */
    public String getString(final String key) {
        if (isInitialized) {
            return RemoteConfigManager.getInstance().getRemoteConfig().getString(key);
        } else {
            logger.error("getString(" + key + "): config not initialized");
            return null;
        }
    }

    /**
     * Used to initialize the RemoteConfig correctly for the current build type
     *
     * @param props container for all of the values that need to be passed in to init the object
     */
    @SuppressWarnings("HardcodedStringLiteral")
    public void init(final DefaultAppRemoteConfigInitProps props) {
        // Dev mode replaces the configured expiration with 0 seconds on both provider paths.
        long cacheExpirationSeconds = props.isDevMode ? 0 : props.cacheExpirationSeconds;

        // China environments and devices without Google services use the Garmin provider. Only
        // this path uses the host, project IDs, OAuth values and conditions list.
        if (props.connectEnvironment == ConnectEnvironment.CHINA
                || props.connectEnvironment == ConnectEnvironment.CHINA_TEST
                || !props.isGoogleServicesSupported) {
            // Non-Firebase remote config in China or without Google services
            RemoteConfigManager
                    .config()
                    .garmin(props.context.getApplicationContext(), props.defaultsXmlResourceId)
                    .host("https://" + props.connectEnvironment.hostName)
                    .project(props.isDevMode ? props.projectIdDevelopment : props.projectIdProduction)
                    .oAuth(props.oAuth1ConnectConsumerKey, props.oAuth1ConnectConsumerSecret,
                            props.oAuth1ConnectUserToken, props.oAuth1ConnectUserSecret)
                    .cacheExpiration(cacheExpirationSeconds)
                    .conditions(Arrays.asList("android", "android-china"))
                    .apply();
        } else {
            // By default we use the firebase remote config service
            RemoteConfigManager
                    .config()
                    .firebase(props.context.getApplicationContext(), props.defaultsXmlResourceId)
                    .cacheExpirationSeconds(cacheExpirationSeconds)
                    .apply();
        }
        // Set only after apply returns, so an exception from either builder leaves the getters
        // returning null.
        isInitialized = true;
    }
}
