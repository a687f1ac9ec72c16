package com.garmin.android.lib.legal.privacyconsent

import android.content.SharedPreferences

/**
 * Gives the SharedPreferences file of the given name.
 */
typealias SharedPreferencesFactory = (String) -> SharedPreferences
