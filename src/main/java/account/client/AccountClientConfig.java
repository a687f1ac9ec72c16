/*
 * Supplies a fixed OAuth client id and secret through the OAuthClientIdDataStore getters, each
 * getter returning its constant field unchanged.
 */
package account.client;

import com.garmin.account.network.OAuthClientIdDataStore;

public final class AccountClientConfig implements OAuthClientIdDataStore {

    public final String clientId = "CLIENT_ID_PLACEHOLDER";

    public final String clientSecret = "CLIENT_SECRET_PLACEHOLDER";

    @Override
    public String getClientSecret() {
        return clientSecret;
    }

    @Override
    public String getClientId() {
        return clientId;
    }
}
