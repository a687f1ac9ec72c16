/*
 * Decodes an intensity-minutes packet laid out as three little-endian shorts (low, moderate,
 * vigorous minutes) followed by two little-endian ints (daily and weekly totals). The fixed
 * 14-byte prefix is split into two arrays so each part gets its own typed view starting at index
 * 0. The object is stamped with the local decode time.
 */
package app.garmin.realtime;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public class IntensityMinutesData {

    public final int lowMinutes;
    public final int moderateMinutes;
    public final int vigorousMinutes;

    public final int dailyTotal;
    public final int weeklyTotal;


    public final long timestampMillis;

    public IntensityMinutesData(byte[] payload) {
        if (payload.length < 14) {
            throw new IllegalArgumentException("Invalid data length");
        }

        // Bytes 0-5 hold the shorts and bytes 6-13 the ints; anything past byte 13 is ignored.
        final byte[] shortData = new byte[6];
        final byte[] intData = new byte[8];

        System.arraycopy(payload, 0, shortData, 0, 6);
        System.arraycopy(payload, 6, intData, 0, 8);

        final ByteBuffer shortBuffer = ByteBuffer.wrap(shortData);
        final ByteBuffer intBuffer = ByteBuffer.wrap(intData);

        shortBuffer.order(ByteOrder.LITTLE_ENDIAN);
        intBuffer.order(ByteOrder.LITTLE_ENDIAN);

        ShortBuffer minutes = shortBuffer.asShortBuffer();
        IntBuffer totals = intBuffer.asIntBuffer();

        lowMinutes = minutes.get(0);
        moderateMinutes = minutes.get(1);
        vigorousMinutes = minutes.get(2);

        dailyTotal = totals.get(0);
        weeklyTotal = totals.get(1);

        timestampMillis = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        // Only vigorous and moderate minutes appear in the text form.
        return String.format("Vigorous: %d, Moderate: %d", vigorousMinutes, moderateMinutes);
    }
}
