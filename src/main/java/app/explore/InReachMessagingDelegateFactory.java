/*
 * Dagger factory that yields the SmartResponseHandler for inReach messaging. get() obtains an
 * IncomingInReachMessagingProtobufDelegate from the provider held in the field and passes it to
 * newInstance, which wraps it and checks the result.
 */
package app.explore;

import com.garmin.explore.deviceinteraction.messages.IncomingInReachMessagingProtobufDelegate;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InReachMessagingDelegateFactory implements Factory<SmartResponseHandler> {
  public final Provider<IncomingInReachMessagingProtobufDelegate> incomingInReachMessagingProtobufDelegateProvider;

  public InReachMessagingDelegateFactory(
      Provider<IncomingInReachMessagingProtobufDelegate> incomingInReachMessagingProtobufDelegateProvider) {
    this.incomingInReachMessagingProtobufDelegateProvider = incomingInReachMessagingProtobufDelegateProvider;
  }

  @Override
  public SmartResponseHandler get() {
    // Queries the provider anew each time, so handler and delegate lifetimes follow the provider's
    // scope, not this factory's.
    return newInstance(incomingInReachMessagingProtobufDelegateProvider.get());
  }

  public static InReachMessagingDelegateFactory create(
      Provider<IncomingInReachMessagingProtobufDelegate> incomingInReachMessagingProtobufDelegateProvider) {
    return new InReachMessagingDelegateFactory(incomingInReachMessagingProtobufDelegateProvider);
  }

  /**
   * Works without a factory instance; checkNotNullFromProvides throws a NullPointerException
   * instead of letting a null handler escape.
   */
  public static SmartResponseHandler newInstance(
      IncomingInReachMessagingProtobufDelegate incomingInReachMessagingProtobufDelegate) {
    // Wraps through ProtobufDelegates.forInReachMessaging.
    return Preconditions.checkNotNullFromProvides(ProtobufDelegates.forInReachMessaging(incomingInReachMessagingProtobufDelegate));
  }
}
