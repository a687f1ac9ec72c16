/*
 * Single-method contract that hands out one token string via getSsoToken.
 */
package com.garmin.explore.account.network.ssoapi;

public interface SsoApiToken
{
    String getSsoToken();
}
