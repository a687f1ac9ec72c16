// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue (the artifact is not served):
// only the member the app calls.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();
}
