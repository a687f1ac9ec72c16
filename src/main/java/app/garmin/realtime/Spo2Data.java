/*
 * Decodes an SpO2 reading from byte 0. Its timestamp comes from the little-endian int in bytes
 * 1-4, converted by Conversion.convertFromGarminTime, where the other decoders here use the local
 * clock.
 */
package app.garmin.realtime;

import com.garmin.android.framework.util.Conversion;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Spo2Data {

    public final int spo2Value;
    public final long timestampMillis;

    public Spo2Data(byte[] payload) {
        validatePayload(payload);

        final ByteBuffer byteBuffer = ByteBuffer.wrap(payload);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        byte spO2 = byteBuffer.get(0);
        timestampMillis = Conversion.convertFromGarminTime(byteBuffer.getInt(1));

        // Values outside 0..100 become -1; for example, 127 gives -1 and 97 stays 97.
        spo2Value = (spO2 > 100 || spO2 < 0)  ? -1 :  (int) spO2;
    }

    public final void validatePayload(byte[] payload) {
        boolean allBytesInvalid = true;
        for (byte b : payload) {
            if (b != (byte) 0xFF) {
                allBytesInvalid = false;
                break;
            }
        }
        // A payload of only 0xFF bytes, an empty one included, is rejected before any decoding.
        if (allBytesInvalid) throw new IllegalStateException("All data was invalid, reconnect packet.");
    }
}
