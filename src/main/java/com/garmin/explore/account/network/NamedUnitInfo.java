/*
 * Contract exposing a display name together with a unit id string.
 */
package com.garmin.explore.account.network;

public interface NamedUnitInfo
{
    String getName();

    String getUnitId();
}
