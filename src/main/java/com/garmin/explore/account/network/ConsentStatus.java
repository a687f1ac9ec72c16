/*
 * Contract pairing a consent type with its current consent state.
 */
package com.garmin.explore.account.network;

public interface ConsentStatus
{
    ConsentType getConsentTypeId();

    ConsentState getState();
}
