/*
 * Empty abstract type that serves as the entity type of the firmware_updates insert adapter.
 */
package com.garmin.device.pairing.database;

public abstract class FirmwareUpdate2 {
}
