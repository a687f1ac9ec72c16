package com.garmin.gfdi.auth;

import com.garmin.gfdi.GfdiConnector;
import kotlinx.coroutines.m0_2;

/**
 * Interface that exposes the needed Authentication specific functionality of an GfdiConnector
 **/
public interface AuthConnector extends GfdiConnector {
    /**
     * Cancels current operation
     */
    void cancel();

    m0_2 getScope();
}
