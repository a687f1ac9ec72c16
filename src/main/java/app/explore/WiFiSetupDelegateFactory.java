/*
 * Dagger factory supplying a SmartResponseHandler for Wi-Fi setup messages. The stored provider
 * yields an IncomingWiFiSetupProtobufDelegate in get(), and newInstance wraps it.
 */
package app.explore;

import com.garmin.explore.deviceinteraction.wifi.IncomingWiFiSetupProtobufDelegate;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WiFiSetupDelegateFactory implements Factory<SmartResponseHandler> {
  public final Provider<IncomingWiFiSetupProtobufDelegate> incomingWiFiSetupProtobufDelegateProvider;

  public WiFiSetupDelegateFactory(
      Provider<IncomingWiFiSetupProtobufDelegate> incomingWiFiSetupProtobufDelegateProvider) {
    this.incomingWiFiSetupProtobufDelegateProvider = incomingWiFiSetupProtobufDelegateProvider;
  }

  @Override
  public SmartResponseHandler get() {
    // Each call performs a new provider lookup rather than reusing an earlier delegate.
    return newInstance(incomingWiFiSetupProtobufDelegateProvider.get());
  }

  public static WiFiSetupDelegateFactory create(
      Provider<IncomingWiFiSetupProtobufDelegate> incomingWiFiSetupProtobufDelegateProvider) {
    return new WiFiSetupDelegateFactory(incomingWiFiSetupProtobufDelegateProvider);
  }

  /**
   * Static helper for generated code; checkNotNullFromProvides throws a NullPointerException if
   * the wrapper returns null.
   */
  public static SmartResponseHandler newInstance(
      IncomingWiFiSetupProtobufDelegate incomingWiFiSetupProtobufDelegate) {
    // Wraps through ProtobufDelegates.forWiFiSetup.
    return Preconditions.checkNotNullFromProvides(ProtobufDelegates.forWiFiSetup(incomingWiFiSetupProtobufDelegate));
  }
}
