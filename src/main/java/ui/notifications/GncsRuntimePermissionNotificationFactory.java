/*
 * Builds GncsRuntimePermissionNotificationImpl objects for Dagger from three raw providers
 * captured at construction. Each get asks every provider for a value, casts it to the matching
 * constructor parameter type and passes the results to newInstance, which calls the constructor.
 * create is only a static alias for the constructor, so each get yields a new notification object.
 */
package ui.notifications;

import android.content.Context;

import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager;

import util.OnboardingPrefs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GncsRuntimePermissionNotificationFactory implements Factory<GncsRuntimePermissionNotificationImpl> {
  public final Provider contextProvider;

  public final Provider permissionHelperProvider;

  public final Provider capabilityManagerProvider;

  public GncsRuntimePermissionNotificationFactory(Provider contextProvider,
      Provider permissionHelperProvider,
      Provider capabilityManagerProvider) {
    this.contextProvider = contextProvider;
    this.permissionHelperProvider = permissionHelperProvider;
    this.capabilityManagerProvider = capabilityManagerProvider;
  }

  @Override
  public GncsRuntimePermissionNotificationImpl get() {
    // The providers are raw, so a provider that yields the wrong type fails here with
    // ClassCastException on the first get, not when the factory is built. The second provider is
    // cast to OnboardingPrefs even though the parameter is named permissionHelper.
    return newInstance((Context) contextProvider.get(), (OnboardingPrefs) permissionHelperProvider.get(),
        (GfdiSupportedCapabilityManager) capabilityManagerProvider.get());
  }

  public static GncsRuntimePermissionNotificationFactory create(
      Provider contextProvider, Provider permissionHelperProvider,
      Provider capabilityManagerProvider) {
    return new GncsRuntimePermissionNotificationFactory(contextProvider, permissionHelperProvider, capabilityManagerProvider);
  }

  public static GncsRuntimePermissionNotificationImpl newInstance(Context context,
      OnboardingPrefs permissionHelper,
      GfdiSupportedCapabilityManager capabilityManager) {
    return new GncsRuntimePermissionNotificationImpl(context, permissionHelper, capabilityManager);
  }
}
