package app.explore;

import com.garmin.explore.deviceinteraction.alpha.IncomingAlphaOAuthProtobufDelegate;

import jg.a_2;
import kf.e_2;
import kf.h_2;

public final class AlphaOAuthDelegateFactory implements e_2<SmartResponseHandler> {
  public final a_2<IncomingAlphaOAuthProtobufDelegate> incomingAlphaOAuthProtobufDelegateProvider;

  public AlphaOAuthDelegateFactory(
      a_2<IncomingAlphaOAuthProtobufDelegate> incomingAlphaOAuthProtobufDelegateProvider) {
    this.incomingAlphaOAuthProtobufDelegateProvider = incomingAlphaOAuthProtobufDelegateProvider;
  }

  @Override
  public SmartResponseHandler get() {
    // Fetches the delegate from the field on every call, then wraps it through newInstance.
    return newInstance(incomingAlphaOAuthProtobufDelegateProvider.get());
  }

  public static AlphaOAuthDelegateFactory create(
      a_2<IncomingAlphaOAuthProtobufDelegate> incomingAlphaOAuthProtobufDelegateProvider) {
    // Same as the constructor and adds no other logic.
    return new AlphaOAuthDelegateFactory(incomingAlphaOAuthProtobufDelegateProvider);
  }

  public static SmartResponseHandler newInstance(
      IncomingAlphaOAuthProtobufDelegate incomingAlphaOAuthProtobufDelegate) {
    // Wraps through ProtobufDelegates.forAlphaOAuth. The cast throws ClassCastException if the
    // result is not a SmartResponseHandler.
    return (SmartResponseHandler) h_2.f(ProtobufDelegates.forAlphaOAuth(incomingAlphaOAuthProtobufDelegate));
  }
}
