/*
 * Decodes an active-time value from the first four payload bytes as a little-endian int and stamps
 * the object with the local clock at decode time.
 */
package app.garmin.realtime;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class ActiveTimeData {

    public final long timestampMillis;
    public final int activeTime;

    public ActiveTimeData(byte[] payload) {
        // Fewer than four bytes cannot hold the int.
        if (payload.length < 4) {
            throw new IllegalArgumentException("Invalid data length");
        }
        final ByteBuffer byteBuffer = ByteBuffer.wrap(payload);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        IntBuffer intBuffer = byteBuffer.asIntBuffer();
        activeTime = intBuffer.get(0);

        timestampMillis = System.currentTimeMillis();
    }
}
