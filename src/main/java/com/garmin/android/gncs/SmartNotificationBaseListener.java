/*
 * Abstract class with no members; subclasses inherit no state or behavior from it.
 */
package com.garmin.android.gncs;

public abstract class SmartNotificationBaseListener {

}
