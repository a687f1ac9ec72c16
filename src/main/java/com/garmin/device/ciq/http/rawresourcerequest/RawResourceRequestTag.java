/*
 * An empty interface declaring no methods; it only names a type.
 */
package com.garmin.device.ciq.http.rawresourcerequest;

public interface RawResourceRequestTag {
}
