/*
 * Decodes a calorie count from the payload's first little-endian int. A second int is read when at
 * least eight bytes are present, and the local decode time is recorded.
 */
package app.garmin.realtime;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class CaloriesData {

    public final int calories;
    public final int secondaryValue;

    public final long timestampMillis;

    public CaloriesData(byte[] payload) {
        if (payload.length < 4) {
            throw new IllegalArgumentException("Invalid data length");
        }
        final ByteBuffer byteBuffer = ByteBuffer.wrap(payload);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        IntBuffer caloriesBuffer = byteBuffer.asIntBuffer();
        calories = caloriesBuffer.get(0);

        // Payloads of 4 to 7 bytes yield -1 here, marking the second value as absent.
        secondaryValue = payload.length >= 8 ? caloriesBuffer.get(1) : -1;
        timestampMillis = System.currentTimeMillis();
    }
}
