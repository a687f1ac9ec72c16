/*
 * Sets the accessTokenRetriever field on a GpxImportTrampolineActivity, not a GpxImportActivity,
 * from the given AccountManager.ExploreAccessTokenRetriever.
 */
package ui.gpx;

import com.garmin.account.AccountManager;

public abstract class GpxImportActivityMembersInjector {
  public static void injectAccessTokenRetriever(GpxImportTrampolineActivity instance,
      AccountManager.ExploreAccessTokenRetriever accessTokenRetriever) {
    instance.accessTokenRetriever = accessTokenRetriever;
  }
}
