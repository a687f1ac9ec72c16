/*
 * Dagger factory that builds a new DeviceAssetTrackingManager on each get, taking its
 * TrackedDeviceDao from the wrapped provider.
 */
package com.garmin.account;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.tracking.TrackedDeviceDao;

public final class DeviceAssetTrackingManagerProvider implements Factory {
   public final Provider delegate;

   public DeviceAssetTrackingManagerProvider(Provider delegate) {
      this.delegate = delegate;
   }

   public static DeviceAssetTrackingManagerProvider create(Provider delegate) {
      return new DeviceAssetTrackingManagerProvider(delegate);
   }

   public static DeviceAssetTrackingManager newInstance(TrackedDeviceDao trackedDeviceDao) {
      return new DeviceAssetTrackingManager(trackedDeviceDao);
   }

   @Override
   public DeviceAssetTrackingManager get() {
      // The provider's result is cast to TrackedDeviceDao; a value of any other type fails with
      // ClassCastException.
      return newInstance((TrackedDeviceDao)this.delegate.get());
   }
}
