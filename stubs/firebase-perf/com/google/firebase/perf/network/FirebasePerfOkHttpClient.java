// Stand-in for Firebase Performance Monitoring's FirebasePerfOkHttpClient (the artifact is not
// served). Only the member the app calls; no traces are recorded, the call simply runs.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
