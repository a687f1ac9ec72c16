/*
 * Mutable FirebaseRemoteConfigInfo whose fetch time and last fetch status are set through its
 * setters and stay 0 until then. It does not track settings, so getConfigSettings always returns
 * null.
 */
package com.garmin.android.runtimeconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigInfo implements FirebaseRemoteConfigInfo {
    private long mFetchTimeMillis;
    private int  mLastFetchStatus;

    @Override
    public FirebaseRemoteConfigSettings getConfigSettings() {
        return null;
    }

    @Override
    public long getFetchTimeMillis() {
        return mFetchTimeMillis;
    }

    @Override
    public int getLastFetchStatus() {
        return mLastFetchStatus;
    }

    public void setFetchTimeMillis(long fetchTimeMillis) {
        this.mFetchTimeMillis = fetchTimeMillis;
    }
    public void setLastFetchStatus(int lastFetchStatus) {
        this.mLastFetchStatus = lastFetchStatus;
    }
}
