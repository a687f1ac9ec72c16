/*
 * Abstract base type with no members, so it adds no state or behavior.
 */
package com.garmin.android.services;

public abstract class ServiceBase {
}
