package com.garmin.gfdi.auth;

import com.garmin.gfdi.GfdiConnector;
import kotlinx.coroutines.CompletableDeferred;

/**
 * Interface that exposes the needed Authentication specific functionality of an GfdiConnector
 **/
public interface AuthConnector extends GfdiConnector {
    /**
     * Cancels current operation
     */
    void cancel();

    CompletableDeferred<AuthResult> getScope();
}
