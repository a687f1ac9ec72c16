/*
 * Maps each WifiSecurityType ordinal to a case number from 1 to 4, filled once in the static
 * block.
 */
package app.wifi;

import com.garmin.realtimesettings.app.features.wifi.model.WifiSecurityType;

public abstract class WifiSecurityTypeMapping {
  /**
   * The array is sized to all enum constants, so any constant not set below keeps the value 0.
   */
  public static final int[] $EnumSwitchMapping$0 = new int[WifiSecurityType.values().length];

  static {
    $EnumSwitchMapping$0[WifiSecurityType.None.ordinal()] = 1;
    $EnumSwitchMapping$0[WifiSecurityType.Wep.ordinal()] = 2;
    $EnumSwitchMapping$0[WifiSecurityType.Wpa.ordinal()] = 3;
    $EnumSwitchMapping$0[WifiSecurityType.Wpa2.ordinal()] = 4;
  }
}
