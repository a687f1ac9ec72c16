package app.explore;

import com.garmin.explore.deviceinteraction.ephemeris.IncomingEphemerisOAuthProtobufDelegate;

import jg.a_2;
import kf.e_2;
import kf.h_2;

public final class EphemerisOAuthDelegateFactory implements e_2<SmartResponseHandler> {
  public final a_2<IncomingEphemerisOAuthProtobufDelegate> incomingEphemerisOAuthProtobufDelegateProvider;

  public EphemerisOAuthDelegateFactory(
      a_2<IncomingEphemerisOAuthProtobufDelegate> incomingEphemerisOAuthProtobufDelegateProvider) {
    this.incomingEphemerisOAuthProtobufDelegateProvider = incomingEphemerisOAuthProtobufDelegateProvider;
  }

  @Override
  public SmartResponseHandler get() {
    // Fetches the delegate from the field on every call, then wraps it through newInstance.
    return newInstance(incomingEphemerisOAuthProtobufDelegateProvider.get());
  }

  public static EphemerisOAuthDelegateFactory create(
      a_2<IncomingEphemerisOAuthProtobufDelegate> incomingEphemerisOAuthProtobufDelegateProvider) {
    // Same as the constructor and adds no other logic.
    return new EphemerisOAuthDelegateFactory(incomingEphemerisOAuthProtobufDelegateProvider);
  }

  public static SmartResponseHandler newInstance(
      IncomingEphemerisOAuthProtobufDelegate incomingEphemerisOAuthProtobufDelegate) {
    // Wraps through ProtobufDelegates.forEphemerisOAuth. The cast throws ClassCastException if the
    // result is not a SmartResponseHandler.
    return (SmartResponseHandler) h_2.f(ProtobufDelegates.forEphemerisOAuth(incomingEphemerisOAuthProtobufDelegate));
  }
}
