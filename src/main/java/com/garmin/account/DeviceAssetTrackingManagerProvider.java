package com.garmin.account;

import app.inject.Factory2;
import app.provider.InstanceProvider;
import app.tracking.TrackedDeviceDao;

public final class DeviceAssetTrackingManagerProvider implements Factory2 {
   public final InstanceProvider delegate;

   public DeviceAssetTrackingManagerProvider(InstanceProvider delegate) {
      this.delegate = delegate;
   }

   public static DeviceAssetTrackingManagerProvider create(InstanceProvider delegate) {
      return new DeviceAssetTrackingManagerProvider(delegate);
   }

   public static DeviceAssetTrackingManager newInstance(TrackedDeviceDao trackedDeviceDao) {
      return new DeviceAssetTrackingManager(trackedDeviceDao);
   }

   /**
    * Each call builds a new manager from what the delegate returns, and nothing is cached.
    */
   @Override
   public DeviceAssetTrackingManager get() {
      // The cast is unchecked, so a delegate of the wrong type fails here with ClassCastException.
      return newInstance((TrackedDeviceDao)this.delegate.get());
   }
}
