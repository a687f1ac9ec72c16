/*
 * Abstract class with no members; extending it adds no state or behavior.
 */
package com.garmin.android.gncs;

@SuppressWarnings("unused")
public abstract class SmartNotificationBaseCallback {
}
