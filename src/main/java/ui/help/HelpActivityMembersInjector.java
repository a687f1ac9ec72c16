/*
 * Assigns an AppStoreIntents instance to a HelpActivity's appStoreIntents field through one static
 * method.
 */
package ui.help;

import play.AppStoreIntents;

public abstract class HelpActivityMembersInjector {
  public static void injectAppStoreIntents(HelpActivity instance, AppStoreIntents appStoreIntents) {
    instance.appStoreIntents = appStoreIntents;
  }
}
