package com.garmin.device.discovery;

import java.util.Comparator;
import java.util.List;

public interface DiscoveredDeviceProvider {
    /**
     * Get currently discovered devices.
     * @return list of devices
     */
    public List<DiscoveredDevice> getDiscoveredDevices(boolean activeScanOnly, Comparator<DiscoveredDevice> sortComparator);

    abstract class DefaultImpls {
        /**
         * Calls {@link #getDiscoveredDevices} with the default arguments selected by the bit mask.
         */
        public static List<DiscoveredDevice> getDiscoveredDevices$default(DiscoveredDeviceProvider provider, boolean activeScanOnly, Comparator<DiscoveredDevice> sortComparator, int mask, Object unused) {
            // A non-null trailing argument is rejected before the provider is called.
            if (unused != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getDiscoveredDevices");
            }
            // Bit 1 replaces activeScanOnly with false. Bit 2 replaces the comparator with
            // DiscoveredDevice's default comparator. Mask 3 applies both defaults.
            return provider.getDiscoveredDevices((mask & 1) != 0 ? false : activeScanOnly, (mask & 2) != 0 ? DiscoveredDevice.Companion.getDefaultComparator() : sortComparator);
        }
    }
}
