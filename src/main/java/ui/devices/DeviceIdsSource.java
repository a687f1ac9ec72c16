/*
 * Declares one method that returns the device ids as a raw, untyped Set.
 */
package ui.devices;

import java.util.Set;

public interface DeviceIdsSource {
  Set deviceIds();
}
