/*
 * Decodes a step count from the payload's first little-endian int. A second int is read when at
 * least eight bytes are present, and the local decode time is stamped.
 */
package app.garmin.realtime;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class StepsData {

    public final int stepCount;
    public final int secondaryStepCount;

    public final long timestampMillis;

    public StepsData(byte[] payload) {
        if (payload.length < 4) {
            throw new IllegalArgumentException("Invalid data length");
        }

        final ByteBuffer byteBuffer = ByteBuffer.wrap(payload);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        IntBuffer stepsBuffer = byteBuffer.asIntBuffer();
        stepCount = stepsBuffer.get(0);

        // Payloads of 4 to 7 bytes give -1 here, marking the second count as absent.
        secondaryStepCount = payload.length >= 8 ? stepsBuffer.get(1) : -1;
        timestampMillis = System.currentTimeMillis();
    }
}
