package com.garmin.mapengine;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface MapCallbacks {
}
