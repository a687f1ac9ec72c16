package com.garmin.android.runtimeconfig;

import android.content.Context;

/**
 * Process-wide holder of the active configuration; nothing is available until an editor's apply()
 * runs.
 */
public class RemoteConfigManager {
    public enum Provider {
        Firebase, GarminConnect, Local, Custom
    }

    /**
     * An abstract editor for runtime configuration.
     */
    public static abstract class AbstractEditor {
        /**
         * Apply editor modify.
         * Once the {@link #apply()} is invoked, the configuration manager's config will become the
         * the latest.
         */
        public final void apply() {
            // Always goes through the shared manager, whichever factory created the editor.
            getInstance().accept(this);
        }

        public abstract RemoteConfiguration getRemoteConfig();

        public abstract Provider getProvider();
    }

    /**
     * An editor factory for creating runtime configuration editors.
     */
    public static class EditorFactory {
        /**
         * Create Firebase cloud runtime configuration editor.
         *
         * @param context {@link Context}
         * @param defaultConfig the default configuration to be applied.
         * @return {@link com.garmin.android.runtimeconfig.FirebaseRemoteConfiguration.Editor} instance.
         */
        public FirebaseRemoteConfiguration.Editor firebase(Context context, int defaultConfig) {
            return new FirebaseRemoteConfiguration.Editor(context, defaultConfig);
        }

        /**
         * Create Garmin Connect cloud runtime configuration editor.
         *
         * @param context {@link Context}
         * @param defaultConfig the default configuration to be applied.
         * @return {@link com.garmin.android.runtimeconfig.GCRemoteConfiguration.Editor} instance.
         */
        public GCRemoteConfiguration.Editor garmin(Context context, int defaultConfig) {
            return new GCRemoteConfiguration.Editor(context, defaultConfig);
        }

        /**
         * Create local runtime configuration editor.
         *
         * @param context {@link Context}
         * @param defaultConfig the default configuration.
         * @return {@link com.garmin.android.runtimeconfig.LocalXmlRemoteConfiguration.Editor}
         * instance.
         */
        public LocalXmlRemoteConfiguration.Editor local(Context context, int defaultConfig) {
            return new LocalXmlRemoteConfiguration.Editor(context, defaultConfig);
        }

        /**
         * Create a custom remote config editor with given instance.
         * @param remoteConfiguration a {@link RemoteConfiguration} instance.
         * @return a {@link CustomRemoteConfigEditor} instance.
         */
        public CustomRemoteConfigEditor custom(RemoteConfiguration remoteConfiguration) {
            return new CustomRemoteConfigEditor(remoteConfiguration);
        }
    }

    private static RemoteConfigManager sInstance = new RemoteConfigManager();

    private RemoteConfigurationWrapper mRemoteConfig;

    private Provider mProvider;

    private RemoteConfigManager() {
    }

    /**
     * Get {@link EditorFactory} to create an {@link AbstractEditor} for accessing and modifying
     * app configuration options.
     *
     * @return a editor factory instance.
     */
    public static EditorFactory config() {
        // The factory holds no state, so creating a new one per call changes nothing.
        return new EditorFactory();
    }

    public static RemoteConfigManager getInstance() {
        return sInstance;
    }

    /**
     * Accept the building of the given editor, this method will
     * save the new editor's config and reload it.
     *
     * @param editor The {@link AbstractEditor} to use
     */
    public void accept(AbstractEditor editor) {
        // The provider is recorded before the configuration is built, so getProvider() already
        // reports the new provider even if building throws.
        mProvider = editor.getProvider();
        // The wrapper is created once and later only has its target swapped, so references from
        // getRemoteConfig() and observers registered on it stay valid across apply() calls.
        if (mRemoteConfig == null) {
            mRemoteConfig = new RemoteConfigurationWrapper(editor.getRemoteConfig());
        } else {
            mRemoteConfig.setRemoteConfig(editor.getRemoteConfig());
        }
        // Every apply reloads at once; for the local provider this notifies observers before
        // accept returns.
        mRemoteConfig.reload();
    }

    /**
     * Get the configuration provider.
     *
     * @return a {@link Provider}.
     */
    public Provider getProvider() {
        return mProvider;
    }

    /**
     * Get the remote configuration.
     *
     * @return a {@link RemoteConfiguration} for accessing the app configuration options.
     */
    public RemoteConfiguration getRemoteConfig() {
        // Throws until the first apply().
        if (mRemoteConfig == null) {
            throw new IllegalStateException("RemoteConfigManager has not initialized. " + "Call config() for initialization.");
        }
        return mRemoteConfig;
    }
}
