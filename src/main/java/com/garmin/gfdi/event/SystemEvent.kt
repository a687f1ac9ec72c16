package com.garmin.gfdi.event

/**
 * The following enum identifies the various system events supported by GFDI
 */
enum class SystemEvent(val rawValue: Byte) {


    /**
     * Indicates to the device that the phone has synced successfully.
     */
    SYNC_COMPLETE(0x00),

    /**
     * Indicates to the device that the phone has failed to sync.
     */
    SYNC_FAIL(0x01),

    /**
     * Indicates a factory reset to the device.
     */
    FACTORY_RESET(0x02),

    /**
     * Indicates to the device that the phone has started pairing.
     */
    PAIR_START(0x03),

    /**
     * Indicates to the device that the phone has finished pairing.
     */
    PAIR_COMPLETE(0x04),

    /**
     * Indicates to the device that the pairing has failed.
     */
    PAIR_FAIL(0x05),

    /**
     * Indicates to the device that the OS on the phone has entered the foreground.
     */
    HOST_DID_ENTER_FOREGROUND(0x06),

    /**

     * Indicates to the device that the OS on the phone has entered the background.
     */
    HOST_DID_ENTER_BACKGROUND(0x07),

    /**
     * Indicates to the device that the phone has finished handshaking.
     */
    HANDSHAKE_COMPLETE(0x08),

    /**
     * Indicates to the device that a new download is available.
     */
    NEW_DOWNLOAD_AVAILABLE(0x09),

    /**
     * Indicates a device software update to the device.
     */
    DEVICE_SOFTWARE_UPDATE(0x0A),

    /**
     * Indicates to the device that the phone has disconnected.
     */
    DEVICE_DISCONNECT(0x0B),

    /**
     * Indicates to the device that the tutorial is complete.
     */
    TUTORIAL_COMPLETE(0x0C),

    /**
     * Indicates to the device that the setup wizard has started.
     */
    SETUP_WIZARD_START(0x0D),

    /**
     * Indicates to the device that the setup wizard has completed.
     */
    SETUP_WIZARD_COMPLETE(0x0E),

    /**
     * Indicates to the device that the setup wizard has been skipped.
     */
    SETUP_WIZARD_SKIPPED(0x0F),

    /**
     * Indicates to the device that the time has been updated.
     */
    TIME_UPDATED(0x10),

    /**
     * Requests a reboot of the device.
     */
    REQUEST_REBOOT(0x11);

}
