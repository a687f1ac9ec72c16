/*
 * Reads the respiration rate from the payload's first byte and records the local decode time.
 */
package app.garmin.realtime;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RespirationData {

    public final int respirationRate;
    public final long timestampMillis;

    public RespirationData(byte[] payload) {
        final ByteBuffer byteBuffer = ByteBuffer.wrap(payload);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        // Signed, so raw bytes 128..255 read as negative.
        respirationRate = (int) byteBuffer.get(0);
        timestampMillis = System.currentTimeMillis();
    }
}
