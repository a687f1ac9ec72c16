package app.explore;

import com.garmin.explore.deviceinteraction.library.IncomingExploreLibrarySyncProtobufDelegate;

import jg.a_2;
import kf.e_2;
import kf.h_2;

public final class ExploreLibrarySyncDelegateFactory implements e_2<SmartResponseHandler> {
  public final a_2<IncomingExploreLibrarySyncProtobufDelegate> incomingExploreLibrarySyncProtobufDelegateProvider;

  public ExploreLibrarySyncDelegateFactory(
      a_2<IncomingExploreLibrarySyncProtobufDelegate> incomingExploreLibrarySyncProtobufDelegateProvider) {
    this.incomingExploreLibrarySyncProtobufDelegateProvider = incomingExploreLibrarySyncProtobufDelegateProvider;
  }

  @Override
  public SmartResponseHandler get() {
    // Fetches the delegate from the field on every call, then wraps it through newInstance.
    return newInstance(incomingExploreLibrarySyncProtobufDelegateProvider.get());
  }

  public static ExploreLibrarySyncDelegateFactory create(
      a_2<IncomingExploreLibrarySyncProtobufDelegate> incomingExploreLibrarySyncProtobufDelegateProvider) {
    // Same as the constructor and adds no other logic.
    return new ExploreLibrarySyncDelegateFactory(incomingExploreLibrarySyncProtobufDelegateProvider);
  }

  public static SmartResponseHandler newInstance(
      IncomingExploreLibrarySyncProtobufDelegate incomingExploreLibrarySyncProtobufDelegate) {
    // Wraps through ProtobufDelegates.forLibrarySync, whose name differs from this class. The cast
    // throws ClassCastException if the result is not a SmartResponseHandler.
    return (SmartResponseHandler) h_2.f(ProtobufDelegates.forLibrarySync(incomingExploreLibrarySyncProtobufDelegate));
  }
}
