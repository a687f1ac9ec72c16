/*
 * Callback interface whose single method receives a Throwable describing an error.
 */
package com.garmin.smart.gix;

public interface GixErrorCallback {

    void onError(Throwable t);

}
