// Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection (the artifact is not
// served). Only the member the app calls; no traces are recorded, the connection is handed back as is.
package com.google.firebase.perf.network;

import java.io.IOException;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
