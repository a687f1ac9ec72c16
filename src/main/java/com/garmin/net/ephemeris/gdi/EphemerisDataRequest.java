/*
 * Parses a device's ephemeris download request from a length-prefixed layout. Byte 0 is the format
 * and byte 1 the device ID length, followed by the device ID, a user name length byte, the user
 * name, a password length byte and the password, each decoded as UTF-8. Each offset builds on
 * every earlier length byte.
 */
package com.garmin.net.ephemeris.gdi;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import com.garmin.util.io.ByteArrayFormatter;

/**
 * Data received from the remote device representing a request from the device to download GPS ephemeris.
 */
public class EphemerisDataRequest {

    public final byte[] bytes;
    public static final Charset charset = StandardCharsets.UTF_8;

    /**
     * Calls each reader once so that a truncated or inconsistent array throws an index exception
     * here rather than later; the caller's array is kept, not copied.
     */
    public EphemerisDataRequest(final byte[] data) {
        bytes = data;
        getFormat();
        getDeviceId();
        getUserName();
        getPassword();
    }

    public int getFormat() { return bytes[0]; }
    public String getDeviceId() { return new String(bytes, 2, getDeviceIdLength() & 0xFF, charset); }
    public String getPassword() { return new String(bytes, getPasswordOffset(), getPasswordLength() & 0xFF, charset); }
    public byte getPgpsFlag() { return (byte)((getFormat() == 0) ? 1 : 0); }
    public String getUserName() { return new String(bytes, getUserNameOffset(), getUserNameLength() & 0xFF, charset); }

    public final byte getDeviceIdLength() { return bytes[1]; }
    public final byte getPasswordLength() { return bytes[getUserNameOffset() + (getUserNameLength() & 0xFF)]; }
    public final int getPasswordOffset() { return getUserNameOffset() + (getUserNameLength() & 0xFF) + 1; }
    public final byte getUserNameLength() { return bytes[(getDeviceIdLength() & 0xFF) + 2]; }
    /**
     * Lengths are masked with 0xFF, so they run from 0 to 255. With a device ID length of 3, the
     * user name length sits at byte 5 and the name starts at byte 6. With a 2-byte name, the
     * password length is at byte 8 and the password starts at byte 9.
     */
    public final int getUserNameOffset() { return (getDeviceIdLength() & 0xFF) + 3; }

    @Override
    public String toString() {
        int f = getFormat();
        if (f == 0) {
            return String.format(
                    Locale.getDefault(),
                    "[gps ephemeris data request] format: %1$d (PGPS), mID: %2$s, user name: %3$s, password: %4$s",
                    f,
                    getDeviceId(),
                    getUserName(),
                    "********"
            );
        }

        return String.format(
                Locale.getDefault(),
                "[gps ephemeris data request] format: %1$d (UNKNOWN), original request: %2$s",
                f,
                ByteArrayFormatter.format(bytes)
        );
    }
}
