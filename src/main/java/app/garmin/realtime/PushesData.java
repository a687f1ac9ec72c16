/*
 * Decodes a push count from the payload's first little-endian int. A second int is added when
 * eight or more bytes are present, and the local decode time is stamped.
 */
package app.garmin.realtime;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class PushesData {

    public final int pushCount;
    public final int extraPushCount;

    public final long timestampMillis;

    public PushesData(byte[] payload) {
        if (payload.length < 4) {
            throw new IllegalArgumentException("Invalid data length");
        }
        final ByteBuffer byteBuffer = ByteBuffer.wrap(payload);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        IntBuffer pushBuffer = byteBuffer.asIntBuffer();
        pushCount = pushBuffer.get(0);

        // With only 4 to 7 bytes this becomes -1.
        extraPushCount = payload.length >= 8 ? pushBuffer.get(1) : -1;
        timestampMillis = System.currentTimeMillis();
    }
}
