package app.explore;

import com.garmin.explore.deviceinteraction.navigation.IncomingNavigationProtobufDelegate;

import jg.a_2;
import kf.e_2;
import kf.h_2;

public final class NavigationDelegateFactory implements e_2<SmartResponseHandler> {
  public final a_2<IncomingNavigationProtobufDelegate> incomingNavigationProtobufDelegateProvider;

  public NavigationDelegateFactory(
      a_2<IncomingNavigationProtobufDelegate> incomingNavigationProtobufDelegateProvider) {
    this.incomingNavigationProtobufDelegateProvider = incomingNavigationProtobufDelegateProvider;
  }

  @Override
  public SmartResponseHandler get() {
    // Fetches the delegate from the field on every call, then wraps it through newInstance.
    return newInstance(incomingNavigationProtobufDelegateProvider.get());
  }

  public static NavigationDelegateFactory create(
      a_2<IncomingNavigationProtobufDelegate> incomingNavigationProtobufDelegateProvider) {
    // Same as the constructor and adds no other logic.
    return new NavigationDelegateFactory(incomingNavigationProtobufDelegateProvider);
  }

  public static SmartResponseHandler newInstance(
      IncomingNavigationProtobufDelegate incomingNavigationProtobufDelegate) {
    // Wraps through ProtobufDelegates.forNavigation. The cast throws ClassCastException if the
    // result is not a SmartResponseHandler.
    return (SmartResponseHandler) h_2.f(ProtobufDelegates.forNavigation(incomingNavigationProtobufDelegate));
  }
}
