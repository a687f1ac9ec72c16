/*
 * Reads the body battery level from the payload's first byte and stamps it with the local time of
 * decoding.
 */
package app.garmin.realtime;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BodyBatteryData {

    public final int batteryLevel;
    public final long timestampMillis;

    public BodyBatteryData(byte[] payload) {
        final ByteBuffer byteBuffer = ByteBuffer.wrap(payload);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        // The byte is signed, so the level ranges from -128 to 127.
        batteryLevel = (int) byteBuffer.get(0);

        timestampMillis = System.currentTimeMillis();
    }
}
