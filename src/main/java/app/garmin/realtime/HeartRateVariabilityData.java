/*
 * Reads heart rate variability as the signed little-endian 16-bit value in the first two bytes and
 * records the local decode time.
 */
package app.garmin.realtime;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class HeartRateVariabilityData {

    public final int variability;
    public final long timestampMillis;

    public HeartRateVariabilityData(byte[] payload) {
        final ByteBuffer byteBuffer = ByteBuffer.wrap(payload);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
        // A one-byte payload gives an empty short view, so this throws and parse returns null.
        variability = shortBuffer.get(0);

        timestampMillis = System.currentTimeMillis();
    }
}
