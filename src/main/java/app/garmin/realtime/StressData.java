/*
 * Decodes stress from a signed little-endian short average in bytes 0-1 and a signed current value
 * in byte 2, stamped with the local decode time. Payloads shorter than three bytes throw.
 */
package app.garmin.realtime;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class StressData {

    public final int averageStress;
    public final int currentStress;
    public final long timestampMillis;

    public StressData(byte[] payload){
        final ByteBuffer byteBuffer = ByteBuffer.wrap(payload);

        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        averageStress = (int) byteBuffer.getShort(0);
        currentStress = (int) byteBuffer.get(2);

        timestampMillis = System.currentTimeMillis();
    }
}
