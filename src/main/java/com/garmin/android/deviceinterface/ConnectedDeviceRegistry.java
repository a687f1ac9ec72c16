/*
 * Keeps connected device proxies in a concurrent map keyed by MAC address and answers lookups
 * against them. Proxies enter and leave through registerRemoteDeviceProxy and
 * unregisterRemoteDeviceProxy, which both ignore null or empty addresses. Queries either fetch one
 * proxy by address or scan every proxy and match its profile's unit id. Scans skip proxies whose
 * profile is null. Results come back as new arrays or lists rather than as views of the map.
 */
package com.garmin.android.deviceinterface;

import android.text.TextUtils;

import com.garmin.device.datatypes.DeviceProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Thread safe registry for all connected device proxies.
 */
public class ConnectedDeviceRegistry implements IConnectedDeviceRegistry {
  /**
   * Keyed by MAC address, so registering a second proxy under the same address replaces the first.
   */
  private final ConcurrentHashMap<String, RemoteDeviceProxy> remoteDeviceProxies;
  private final Logger mLogger = LoggerFactory.getLogger("GDI#ConnectedDeviceRegistry");

  public ConnectedDeviceRegistry() {
    remoteDeviceProxies = new ConcurrentHashMap<String, RemoteDeviceProxy>();
  }

  public void clearRemoteDeviceProxies(){
    remoteDeviceProxies.clear();
  }

  @Override
  public DeviceProfile[] findConnectedDevicesBy(long unitId) {
    List<DeviceProfile> devices = new ArrayList<DeviceProfile>();
    // Iterating ConcurrentHashMap values is weakly consistent, so a proxy registered or removed
    // during the scan may or may not appear in the result.
    for (RemoteDeviceProxy proxy : remoteDeviceProxies.values()) {
      DeviceProfile profile = proxy.getProfile();
      if (profile != null) {
        if (profile.getUnitId() == unitId) {
          devices.add(proxy.getProfile());
        }
      }
    }
    // Yields an empty array, not null, when no profile matches.
    return devices.toArray(new DeviceProfile[0]);
  }

  @Override
  public String[] findMacAddressesBy(long unitId) {
    // Starts empty so that an unmatched unit id returns a zero-length array. For example, two
    // proxies whose profiles both report unit id 5 give two addresses, in scan order.
    String[] macAddresses = new String[0];
    RemoteDeviceProxy[] proxies = findRemoteDeviceProxiesBy(unitId);
    if (proxies != null && proxies.length > 0) {
      macAddresses = new String[proxies.length];
      for (int i = 0; i < proxies.length; i++) {
        macAddresses[i] = proxies[i].getMacAddress();
      }
    }
    return macAddresses;
  }

  public RemoteDeviceProxy[] findRemoteDeviceProxiesBy(long unitId) {
    List<RemoteDeviceProxy> proxies = new ArrayList<RemoteDeviceProxy>();
    for (RemoteDeviceProxy proxy : remoteDeviceProxies.values()) {
      DeviceProfile profile = proxy.getProfile();
      if (profile != null) {
        if (profile.getUnitId() == unitId) {
          proxies.add(proxy);
        }
      }
    }
    return proxies.toArray(new RemoteDeviceProxy[0]);
  }

  @Override
  public <T> T getCapability(String macAddress, Class<T> capabilityClass) {
    // ConcurrentHashMap.get throws on a null key, so a null or empty address returns null before
    // any lookup.
    if(!TextUtils.isEmpty(macAddress)) {
      RemoteDeviceProxy proxy = remoteDeviceProxies.get(macAddress);
      if (proxy != null) {
        return proxy.getCapability(capabilityClass);
      }
    }
    return null;
  }

  @Override
  public DeviceProfile getConnectedDevice(String macAddress) {
    RemoteDeviceProxy remoteDeviceProxy = getRemoteDeviceProxy(macAddress);
    return remoteDeviceProxy != null ? remoteDeviceProxy.getProfile() : null;
  }

  @Override
  public Collection<DeviceProfile> getConnectedDevices() {
    List<DeviceProfile> profiles = new ArrayList<DeviceProfile>();
    for (RemoteDeviceProxy proxy : remoteDeviceProxies.values()) {
      if (proxy.getProfile() != null) {
        profiles.add(proxy.getProfile());
      }
    }
    return profiles;
  }

  public RemoteDeviceProxy getRemoteDeviceProxy(String macAddress) {
    // Same guard as getCapability: a null or empty address returns null instead of reaching the
    // map.
    if(!TextUtils.isEmpty(macAddress)) {
      return remoteDeviceProxies.get(macAddress);
    }
    return null;
  }

  @Override
  public boolean isHandshakeComplete(String macAddress) {
    RemoteDeviceProxy remoteDeviceProxy = getRemoteDeviceProxy(macAddress);
    return (remoteDeviceProxy != null) && remoteDeviceProxy.isHandshakeCompleted();
  }

  public void registerRemoteDeviceProxy(String macAddress, RemoteDeviceProxy remoteDeviceProxy) {
    // A null proxy is rejected, since ConcurrentHashMap does not accept null values.
    if(!TextUtils.isEmpty(macAddress) && remoteDeviceProxy != null) {
      remoteDeviceProxies.put(macAddress, remoteDeviceProxy);
      mLogger.debug("Registered remote device proxy: " + remoteDeviceProxy.getClass().getSimpleName() + " (hashCode="
          + remoteDeviceProxy.hashCode() + ", macAddress=" + macAddress + ")");
    }
  }

  public void unregisterRemoteDeviceProxy(String macAddress) {
    if(!TextUtils.isEmpty(macAddress)) {
      // remove returns the previous proxy or null, so the log line is written only when an entry
      // was actually removed.
      RemoteDeviceProxy proxy = remoteDeviceProxies.remove(macAddress);
      if (proxy != null) {
        mLogger.debug("Unregistered remote device proxy: macAddress=" + macAddress);
      }
    }
  }

}
