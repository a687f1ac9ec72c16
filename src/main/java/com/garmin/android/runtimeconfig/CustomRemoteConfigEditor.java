/*
 * Wraps an already built RemoteConfiguration in an editor that reports the Custom provider and
 * returns that same instance from every getRemoteConfig call.
 */
package com.garmin.android.runtimeconfig;

public  class CustomRemoteConfigEditor extends RemoteConfigManager.AbstractEditor {
    private final RemoteConfiguration customRemoteConfig;

    public CustomRemoteConfigEditor(RemoteConfiguration customRemoteConfig) {
        this.customRemoteConfig = customRemoteConfig;
    }

    @Override
    public RemoteConfigManager.Provider getProvider() {
        return RemoteConfigManager.Provider.Custom;
    }

    @Override
    public RemoteConfiguration getRemoteConfig() {
        return this.customRemoteConfig;
    }
}
