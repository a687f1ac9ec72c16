/*
 * Decodes three signed little-endian 16-bit values from the first six payload bytes. Each is kept
 * raw and tripled, and the object is stamped with the local time at decode.
 */
package app.garmin.realtime;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class AscentData {

    public final long timestampMillis;

    public final int rawX;
    public final int rawY;
    public final int rawZ;

    public final int scaledX;
    public final int scaledY;
    public final int scaledZ;

    public AscentData(byte[] payload) {
        if (payload.length < 6) {
            throw new IllegalArgumentException("Invalid data length");
        }
        final ByteBuffer byteBuffer = ByteBuffer.wrap(payload);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        ShortBuffer shortBuffer = byteBuffer.asShortBuffer();

        rawX = shortBuffer.get(0);
        rawY = shortBuffer.get(1);
        rawZ = shortBuffer.get(2);

        // Scaling is a plain multiply by three; for example, a raw value of -4 gives -12.
        scaledX = rawX * 3;
        scaledY = rawY * 3;
        scaledZ = rawZ * 3;

        timestampMillis = System.currentTimeMillis();
    }
}
