// Stand-in for Firebase Remote Config's FirebaseRemoteConfigInfo (the artifact is not served):
// only the members the app calls.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
    FirebaseRemoteConfigSettings getConfigSettings();

    long getFetchTimeMillis();

    int getLastFetchStatus();
}
