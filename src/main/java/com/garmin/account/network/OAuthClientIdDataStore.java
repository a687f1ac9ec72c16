package com.garmin.account.network;

/**
 * The OAuth client credentials that the account requests identify the app with.
 */
public interface OAuthClientIdDataStore {

    String getClientId();

    String getClientSecret();
}
