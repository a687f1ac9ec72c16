/*
 * An empty abstract base that adds no members to BleSetupStrategy.
 */
package com.garmin.device.pairing.setup;

public abstract class SetupActionBase extends BleSetupStrategy {
}
