/*
 * Contract exposing an account's device list, as a raw List, and its user id.
 */
package com.garmin.explore.account.network;

import java.util.List;

public interface AccountDevices
{
    List getDevices();

    String getUserId();
}
