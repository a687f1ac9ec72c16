/*
 * Stands in front of a swappable RemoteConfiguration, so callers holding the manager's reference
 * keep working after the backing source changes. Every call is forwarded to the current
 * implementation. An observer adapter re-broadcasts the implementation's notifications, with the
 * same argument, to the wrapper's own observers.
 */
package com.garmin.android.runtimeconfig;

import android.util.Pair;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;

import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

class RemoteConfigurationWrapper extends RemoteConfiguration {
    private RemoteConfiguration mImpl;

    /**
     * One adapter instance is kept so it can be removed from the old implementation by identity.
     */
    private Observer mObserverAdapter = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            // Without setChanged, Observable would skip the notification to the wrapper's
            // observers.
            setChanged();
            notifyObservers(arg);
        }
    };

    public RemoteConfigurationWrapper(RemoteConfiguration impl) {
        setRemoteConfig(impl);
    }

    @Override
    public void fetchConfig() {
        mImpl.fetchConfig();
    }

    @Override
    public boolean getBoolean(String key) {
        return mImpl.getBoolean(key);
    }

    @Override
    public String getConfiguration() {
        return mImpl.getConfiguration();
    }

    @Override
    public Pair<String, String>[] getConfigurationPairs(boolean prettyPrint) {
        return mImpl.getConfigurationPairs(prettyPrint);
    }

    @Override
    public double getDouble(String key) {
        return mImpl.getDouble(key);
    }

    @Override
    public FirebaseRemoteConfigInfo getInfo() {
        return mImpl.getInfo();
    }

    @Override
    public long getLong(String key) {
        return mImpl.getLong(key);
    }

    @Override
    public String getString(String key) {
        return mImpl.getString(key);
    }

    @Override
    public void reload() {
        // Forwards to the implementation's reload rather than fetchConfig, so any override of
        // reload in the implementation is used.
        mImpl.reload();
    }

    public void setRemoteConfig(RemoteConfiguration impl) {
        Objects.requireNonNull(impl);
        // Detaching from the old implementation stops its later notifications from reaching the
        // wrapper's observers.
        if (this.mImpl != null) {
            this.mImpl.deleteObserver(mObserverAdapter);
        }
        this.mImpl = impl;
        this.mImpl.addObserver(mObserverAdapter);
    }
}
