package app.explore;

import com.garmin.explore.deviceinteraction.wifi.IncomingWiFiSetupProtobufDelegate;

import jg.a_2;
import kf.e_2;
import kf.h_2;

public final class WiFiSetupDelegateFactory implements e_2<SmartResponseHandler> {
  public final a_2<IncomingWiFiSetupProtobufDelegate> incomingWiFiSetupProtobufDelegateProvider;

  public WiFiSetupDelegateFactory(
      a_2<IncomingWiFiSetupProtobufDelegate> incomingWiFiSetupProtobufDelegateProvider) {
    this.incomingWiFiSetupProtobufDelegateProvider = incomingWiFiSetupProtobufDelegateProvider;
  }

  @Override
  public SmartResponseHandler get() {
    // Fetches the delegate from the field on every call, then wraps it through newInstance.
    return newInstance(incomingWiFiSetupProtobufDelegateProvider.get());
  }

  public static WiFiSetupDelegateFactory create(
      a_2<IncomingWiFiSetupProtobufDelegate> incomingWiFiSetupProtobufDelegateProvider) {
    // Same as the constructor and adds no other logic.
    return new WiFiSetupDelegateFactory(incomingWiFiSetupProtobufDelegateProvider);
  }

  public static SmartResponseHandler newInstance(
      IncomingWiFiSetupProtobufDelegate incomingWiFiSetupProtobufDelegate) {
    // Wraps through ProtobufDelegates.forWiFiSetup. The cast throws ClassCastException if the
    // result is not a SmartResponseHandler.
    return (SmartResponseHandler) h_2.f(ProtobufDelegates.forWiFiSetup(incomingWiFiSetupProtobufDelegate));
  }
}
