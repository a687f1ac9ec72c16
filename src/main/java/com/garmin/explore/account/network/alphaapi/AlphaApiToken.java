/*
 * Single-method contract that hands out one API key string to its users.
 */
package com.garmin.explore.account.network.alphaapi;

public interface AlphaApiToken
{
    String getApiKey();
}
