/*
 * Provides the preferences DataStore and the key that AlphaDataStore uses to store the last
 * tracked-location timestamp.
 */
package datastore

import android.content.Context
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore by preferencesDataStore(name = "alpha_datastore")
/**
 * Holds text in dateFormat's pattern; on read, a missing or unparsable value is replaced with two
 * hours ago.
 */
val lastTimestampKey = stringPreferencesKey("alpha_tracked_device_locations_last_timestamp")
