/*
 * Holds the settings read by GNCSListenerService.init and internalInit: the application context,
 * the optional remote configuration, the app callback, and whether smart notifications and music
 * controls are enabled. Instances are made through the nested builder, whose build method checks
 * the values before calling the private constructor. Fields are private and there are no setters,
 * so a config cannot be changed after it is built. A missing context or callback, or a setup with
 * both features off, makes build throw instead of returning a config.
 */
package com.garmin.android.gncs;

import android.content.Context;

import com.garmin.android.runtimeconfig.RemoteConfiguration;

/**
 * Hold the configuration for the {@link GNCSListenerService#init(GNCSListenerServiceConfigBuilder)}.
 */
public final class GNCSListenerServiceConfig {

    private Context appContext;
    private RemoteConfiguration remoteConfig;
    private IGNCSAppCallback appCallback;
    private boolean smartNotificationsSupported;
    private boolean musicControlsSupported;

    /**
     * Used by build, which has already rejected a missing context or callback and a setup with
     * both features off.
     */
    private GNCSListenerServiceConfig(Context appContext,
                                      RemoteConfiguration remoteConfig,
                                      IGNCSAppCallback appCallback,
                                      boolean smartNotificationsSupported,
                                      boolean musicControlsSupported) {
        this.appContext = appContext;
        this.remoteConfig = remoteConfig;
        this.appCallback = appCallback;
        this.smartNotificationsSupported = smartNotificationsSupported;
        this.musicControlsSupported = musicControlsSupported;
    }

    private GNCSListenerServiceConfig() {}

    public IGNCSAppCallback getAppCallback() {
        return appCallback;
    }

    public Context getAppContext() {
        return appContext;
    }

    public RemoteConfiguration getRemoteConfig() {
        return remoteConfig;
    }

    public boolean isMusicControlsSupported() {
        return musicControlsSupported;
    }

    public boolean isSmartNotificationsSupported() {
        return smartNotificationsSupported;
    }

    @Override
    public String toString() {
        // Lists every field; the context, remote configuration and callback appear through their
        // own toString.
        return "GNCSListenerServiceConfig{" + "appContext=" + this.appContext + ", remoteConfig="
                + this.remoteConfig + ", appCallback=" + this.appCallback
                + ", smartNotificationsSupported=" + this.smartNotificationsSupported
                + ", musicControlsSupported=" + this.musicControlsSupported + '}';
    }

    /**
     * Class responsible to create an instance of {@link GNCSListenerServiceConfig}
     */
    public static class GNCSListenerServiceConfigBuilder {

        /**
         * Defaults are null or false; build requires the context and callback but accepts a null
         * remoteConfig.
         */
        private Context appContext = null;
        private RemoteConfiguration remoteConfig = null;
        private IGNCSAppCallback appCallback = null;
        /**
         * Left at the language default of false, the same as musicControlsSupported.
         */
        private boolean smartNotificationsSupported;
        private boolean musicControlsSupported = false;

        /**
         * Sets the implementation of {@link IGNCSAppCallback}.
         */
        public GNCSListenerServiceConfigBuilder appCallback(IGNCSAppCallback appCallback) {
            this.appCallback = appCallback;
            return this;
        }

        /**
         * Creates a new instance of {@link GNCSListenerServiceConfig}.
         */
        public GNCSListenerServiceConfig build() {
            // Each NullPointerException names the builder method the caller left out.
            if (this.appContext == null) {
                throw new NullPointerException(
                    "missing appContext, should call 'GNCSListenerServiceConfigBuilder.context'");
            }

            if (this.appCallback == null) {
                throw new NullPointerException(
                    "missing appCallback, should call 'GNCSListenerServiceConfigBuilder.appCallback'");
            }

            // Rejects a config that would give the listener no module; for example,
            // smartNotificationsSupported(false) with no music call fails here.
            if (!this.smartNotificationsSupported && !this.musicControlsSupported) {
                throw new UnsupportedOperationException(
                    "at least one of 'GNCSListenerServiceConfigBuilder.smartNotificationsSupported(true)' "
                    + "or 'GNCSListenerServiceConfigBuilder.musicControlsSupported(true)' must be called");
            }

            return new GNCSListenerServiceConfig(this.appContext,
                    this.remoteConfig,
                    this.appCallback,
                    this.smartNotificationsSupported,
                    this.musicControlsSupported);
        }

        /**
         * Sets the {@link Context}.
         */
        public GNCSListenerServiceConfigBuilder context(Context context) {
            // Stores the application context rather than the one passed in, even when an Activity
            // is given; a null argument throws here.
            this.appContext = context.getApplicationContext();
            return this;
        }

        /**
         * Enable to support music controls.
         */
        public GNCSListenerServiceConfigBuilder musicControlsSupported(boolean supported) {
            this.musicControlsSupported = supported;
            return this;
        }

        /**
         * Sets the implementation of {@link RemoteConfiguration}.
         */
        public GNCSListenerServiceConfigBuilder remoteConfig(RemoteConfiguration remoteConfig) {
            this.remoteConfig = remoteConfig;
            return this;
        }

        /**
         * Enable to support smart notifications.
         */
        public GNCSListenerServiceConfigBuilder smartNotificationsSupported(boolean supported) {
            this.smartNotificationsSupported = supported;
            return this;
        }
    }
}
