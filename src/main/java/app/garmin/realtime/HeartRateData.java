/*
 * Decodes a heart-rate packet. Byte 0 selects a RealTimeHeartRateSource by ordinal, and bytes 1 to
 * 4 are four unsigned readings, each with 255 mapped to -1. The object is stamped with the local
 * time when decoded.
 */
package app.garmin.realtime;

import com.garmin.device.realtime.RealTimeHeartRateSource;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class HeartRateData {

    public final RealTimeHeartRateSource source;
    public final int firstReading;
    public final int secondReading;
    public final int thirdReading;
    public final int fourthReading;

    public final long timestampMillis;

    public HeartRateData(byte[] payload) {

        if (payload.length < 5) {
            throw new IllegalArgumentException("Invalid data length");
        }

        final ByteBuffer byteBuffer = ByteBuffer.wrap(payload);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        byte srcByte = byteBuffer.get(0);
        // Out-of-range ordinals, negative bytes included, fall back to NO_SOURCE instead of
        // throwing.
        if (srcByte >= 0 && RealTimeHeartRateSource.values().length > srcByte) {
            source = RealTimeHeartRateSource.values()[srcByte];
        } else {
            source = RealTimeHeartRateSource.NO_SOURCE;
        }

        // Masking with 0xFF turns the signed byte into 0..255, so a raw 0xC8 reads as 200, not
        // -56.
        int value1 = byteBuffer.get(1) & 0xFF;
        int value2 = byteBuffer.get(2) & 0xFF;
        int value3 = byteBuffer.get(3) & 0xFF;
        int value4 = byteBuffer.get(4) & 0xFF;

        firstReading = value1 == 255 ? -1 : value1;
        secondReading = value2 == 255 ? -1 : value2;
        thirdReading = value3 == 255 ? -1 : value3;
        fourthReading = value4 == 255 ? -1: value4;

        timestampMillis = System.currentTimeMillis();
    }
}
