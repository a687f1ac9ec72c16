package com.garmin.android.lib.networking.authentication;

public final class R {
    private R() {
    }
}
