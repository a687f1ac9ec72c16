/*
 * Stores the set under one key of a private preferences file. add and remove read the set, change
 * a copy and write it back only when it changed; isBlacklisted reads the set directly.
 */
package com.garmin.android.deviceinterface.connection;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * MAC addresses that a probe found to be non-Garmin devices, kept in the app's preferences so
 * that later probes of them answer at once.
 */
public class DeviceProbeBlacklist {
    private static final String PREFERENCES = "gdi_device_probe_blacklist";
    private static final String KEY = "non_garmin_mac_addresses";

    private final SharedPreferences preferences;

    public DeviceProbeBlacklist(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public synchronized void add(String macAddress) {
        // SharedPreferences forbids changing the set that getStringSet returns, so a copy is
        // edited. synchronized keeps this instance's read-copy-write steps from interleaving.
        Set<String> addresses = new HashSet<>(preferences.getStringSet(KEY, new HashSet<>()));
        if (addresses.add(macAddress)) {
            // apply writes to disk in the background, but later reads of these preferences see the
            // new set at once.
            preferences.edit().putStringSet(KEY, addresses).apply();
        }
    }

    public synchronized void remove(String macAddress) {
        Set<String> addresses = new HashSet<>(preferences.getStringSet(KEY, new HashSet<>()));
        if (addresses.remove(macAddress)) {
            preferences.edit().putStringSet(KEY, addresses).apply();
        }
    }

    public synchronized boolean isBlacklisted(String macAddress) {
        return preferences.getStringSet(KEY, new HashSet<>()).contains(macAddress);
    }
}
