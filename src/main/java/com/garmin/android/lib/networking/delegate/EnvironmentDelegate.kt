/*
 * Exposes a nullable server environment of a caller-chosen type T.
 */
package com.garmin.android.lib.networking.delegate

interface EnvironmentDelegate<T> {
    val serverEnvironment: T?
}
