/*
 * Static setters that hand a SubscriptionFragment its token retriever, OAuth client-id store, SSO
 * manager and subscription URL factory, each by a single field assignment.
 */
package ui.devices.subscription;

import com.garmin.account.AccountManager;
import com.garmin.account.network.OAuthClientIdDataStore;
import com.garmin.account.sso.SsoManager;

public abstract class SubscriptionFragmentInjector {
    public static void injectTokenRetriever(SubscriptionFragment subscriptionFragment, AccountManager.ExploreAccessTokenRetriever exploreAccessTokenRetriever) {
        // Only the nested ExploreAccessTokenRetriever type is accepted, not an AccountManager
        // itself.
        subscriptionFragment.accessTokenRetriever = exploreAccessTokenRetriever;
    }

    public static void injectAccountNetwork(SubscriptionFragment subscriptionFragment, OAuthClientIdDataStore oAuthClientIdDataStore) {
        // OAuthClientIdDataStore becomes accountService under the method name
        // injectAccountNetwork.
        subscriptionFragment.accountService = oAuthClientIdDataStore;
    }

    public static void injectSsoManager(SubscriptionFragment subscriptionFragment, SsoManager ssoManager) {
        subscriptionFragment.ssoManager = ssoManager;
    }

    /**
     * SubscriptionUrlFactory goes into urlBuilder.
     */
    public static void injectSubscriptionHelper(SubscriptionFragment subscriptionFragment, SubscriptionUrlFactory subscriptionUrlFactory) {
        subscriptionFragment.urlBuilder = subscriptionUrlFactory;
    }
}
