/*
 * Dagger factory that provides the SmartResponseHandler for navigation traffic. get() takes an
 * IncomingNavigationProtobufDelegate from the provider field and forwards it to newInstance for
 * wrapping.
 */
package app.explore;

import com.garmin.explore.deviceinteraction.navigation.IncomingNavigationProtobufDelegate;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavigationDelegateFactory implements Factory<SmartResponseHandler> {
  public final Provider<IncomingNavigationProtobufDelegate> incomingNavigationProtobufDelegateProvider;

  public NavigationDelegateFactory(
      Provider<IncomingNavigationProtobufDelegate> incomingNavigationProtobufDelegateProvider) {
    this.incomingNavigationProtobufDelegateProvider = incomingNavigationProtobufDelegateProvider;
  }

  @Override
  public SmartResponseHandler get() {
    // The provider is asked on every call, so repeated gets can produce distinct handlers.
    return newInstance(incomingNavigationProtobufDelegateProvider.get());
  }

  public static NavigationDelegateFactory create(
      Provider<IncomingNavigationProtobufDelegate> incomingNavigationProtobufDelegateProvider) {
    return new NavigationDelegateFactory(incomingNavigationProtobufDelegateProvider);
  }

  /**
   * Callable directly with a delegate; a null wrapper result becomes a NullPointerException
   * instead of a null return.
   */
  public static SmartResponseHandler newInstance(
      IncomingNavigationProtobufDelegate incomingNavigationProtobufDelegate) {
    // Wraps through ProtobufDelegates.forNavigation.
    return Preconditions.checkNotNullFromProvides(ProtobufDelegates.forNavigation(incomingNavigationProtobufDelegate));
  }
}
