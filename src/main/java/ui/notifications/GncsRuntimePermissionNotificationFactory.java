package ui.notifications;

import android.content.Context;

import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager;

import util.OnboardingPrefs;

/**
 * Each get call reads all three fields in argument order: context, then permission helper, then
 * capability manager.
 */
public final class GncsRuntimePermissionNotificationFactory implements kf.e_2 {
  public final jg.a_2 contextProvider;

  public final jg.a_2 permissionHelperProvider;

  public final jg.a_2 capabilityManagerProvider;

  public GncsRuntimePermissionNotificationFactory(jg.a_2 contextProvider,
      jg.a_2 permissionHelperProvider,
      jg.a_2 capabilityManagerProvider) {
    this.contextProvider = contextProvider;
    this.permissionHelperProvider = permissionHelperProvider;
    this.capabilityManagerProvider = capabilityManagerProvider;
  }

  @Override
  public GncsRuntimePermissionNotificationImpl get() {
    // A field whose value is not of the cast type throws ClassCastException here, not at
    // construction.
    return newInstance((Context) contextProvider.get(), (OnboardingPrefs) permissionHelperProvider.get(),
        (GfdiSupportedCapabilityManager) capabilityManagerProvider.get());
  }

  public static GncsRuntimePermissionNotificationFactory create(
      jg.a_2 contextProvider, jg.a_2 permissionHelperProvider,
      jg.a_2 capabilityManagerProvider) {
    return new GncsRuntimePermissionNotificationFactory(contextProvider, permissionHelperProvider, capabilityManagerProvider);
  }

  /**
   * Builds from the given values without touching any field, so no factory instance is needed.
   */
  public static GncsRuntimePermissionNotificationImpl newInstance(Context context,
      OnboardingPrefs permissionHelper,
      GfdiSupportedCapabilityManager capabilityManager) {
    return new GncsRuntimePermissionNotificationImpl(context, permissionHelper, capabilityManager);
  }
}
