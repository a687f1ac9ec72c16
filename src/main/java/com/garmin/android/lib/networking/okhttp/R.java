package com.garmin.android.lib.networking.okhttp;

public final class R {
    private R() {
    }
}
