/*
 * Reads four single-byte sleep fields from bytes 0-3 of the payload, each a signed byte widened to
 * int, and stamps the local decode time. The text form lists all four.
 */
package app.garmin.realtime;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TrainingReadinessData {

    public final int sleepStatus;
    public final int sleepLevel;
    public final int sleepFeedback;
    public final int validSleepFlag;
    public final long timestampMillis;

    public TrainingReadinessData(byte[] payload) {
        // Each of the four fields needs one byte, so shorter payloads are refused and extra bytes
        // are ignored.
        if (payload.length < 4) {
            throw new IllegalArgumentException("Invalid data length");
        }

        final ByteBuffer byteBuffer = ByteBuffer.wrap(payload);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        sleepStatus = byteBuffer.get(0);
        sleepLevel = byteBuffer.get(1);
        sleepFeedback = byteBuffer.get(2);
        validSleepFlag = byteBuffer.get(3);

        timestampMillis = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return String.format("status: %d, level: %d , feedback: %d validSleep: %d", sleepStatus, sleepLevel, sleepFeedback, validSleepFlag);
    }
}
