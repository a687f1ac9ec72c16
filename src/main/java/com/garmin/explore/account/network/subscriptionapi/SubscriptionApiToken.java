/*
 * Single-method contract that hands out one token string via getSubscriptionToken.
 */
package com.garmin.explore.account.network.subscriptionapi;

public interface SubscriptionApiToken
{
    String getSubscriptionToken();
}
