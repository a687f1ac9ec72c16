/*
 * Unpacks one accelerometer packet into three AccelerometerSample objects. The top three bits of
 * byte 1 give the range scale and the top four bits of byte 15 give the sample rate. Bytes 0-1
 * carry a 13-bit tick for the last sample, with the earlier two placed two and one sample
 * intervals before it. Nine 12-bit axis values fill bytes 2 to 15, read alternately from low and
 * high nibble positions and scaled by the range. All three samples share the current time rounded
 * down to the whole second.
 */
package app.garmin.realtime;

import com.garmin.device.realtime.AccelerometerSample;

import java.util.ArrayList;
import java.util.List;

public final class RealTimeAccelerometer {

    public final List samples;
    public final byte rangeScale;
    public final byte sampleRate;
    private final int sampleRateHz;

    public RealTimeAccelerometer(byte[] data) {

        short readLittleEndian13 = (short) readLittleEndian13(data, 0);
        long currentTimeMillis = System.currentTimeMillis();
        // Example: 12,345,678 ms becomes 12,345,000.
        long secondAlignedMillis = currentTimeMillis - (currentTimeMillis % 1000);

        // Range bits 0..7 map to scales 2, 4, ... 16; bits 011 give (3+1)*2 = 8.
        this.rangeScale = (byte) ((extractRangeBits(data[1]) + 1) * 2);
        this.samples = new ArrayList();
        // Rate bits times 25, so bits 0100 give 100 Hz.
        this.sampleRate = (byte) (extractRateBits(data[15]) * 25);
        // Must be set before the samples below, since their tick offsets come from
        // getSampleIntervalMs.
        this.sampleRateHz = extractRateBits(data[15]) * 25;
        this.samples.add(new AccelerometerSample(readPackedSampleLow(data, 2), readPackedSampleHigh(data, 3), readPackedSampleLow(data, 5), (short) (readLittleEndian13 - (getSampleIntervalMs() * 2)), secondAlignedMillis));
        this.samples.add(new AccelerometerSample(readPackedSampleHigh(data, 6), readPackedSampleLow(data, 8), readPackedSampleHigh(data, 9), (short) (readLittleEndian13 - getSampleIntervalMs()), secondAlignedMillis));
        this.samples.add(new AccelerometerSample(readPackedSampleLow(data, 11), readPackedSampleHigh(data, 12), readPackedSampleLow(data, 14), readLittleEndian13, secondAlignedMillis));
    }

    /**
     * Gives whole milliseconds between samples: 100 Hz gives 10 and 25 Hz gives 40, so a last tick
     * of 1000 at 100 Hz yields ticks 980, 990 and 1000. Zero rate bits make this divide by zero,
     * which parse turns into a null result.
     */
    public final int getSampleIntervalMs() {
        return 1000 / this.sampleRateHz;
    }

    public final byte extractRangeBits(byte value) {
        return (byte) ((value & 224) >> 5);
    }

    public final byte extractRateBits(byte value) {
        return (byte) ((value & 240) >> 4);
    }

    public final int readLittleEndian13(byte[] data, int offset) {
        if (data == null) {
            throw new IllegalArgumentException("buffer is null");
        } else if (offset >= 0 && offset + 1 <= data.length) {
            // Adds the low byte to the low five bits of the next byte: 0x34 followed by 0xF2 gives
            // 0x1234 = 4660.
            return (data[offset] & 255) + ((data[offset + 1] & 31) << 8);
        } else {
            throw new IndexOutOfBoundsException("offset");
        }
    }

    public final int readPackedSampleLow(byte[] data, int offset) {
        if (data == null) {
            throw new IllegalArgumentException("buffer is null");
        } else if (offset >= 0 && offset + 1 <= data.length) {
            // Takes the whole byte at offset plus the low nibble of the next byte as bits 8-11:
            // 0xAB followed by 0x0C gives 0xCAB.
            return scaleSample(((data[offset + 1] & 15) << 8) | (data[offset] & 255));
        } else {
            throw new IndexOutOfBoundsException("offset is out of bounds");
        }
    }

    public final int readPackedSampleHigh(byte[] data, int offset) {
        if (data == null) {
            throw new IllegalArgumentException("buffer is null");
        } else if (offset >= 0 && offset + 1 <= data.length) {
            // Takes the high nibble of data[offset] as bits 0-3 and data[offset+1] above it. That
            // byte is signed, but scaleSample keeps only the low 12 bits.
            return scaleSample(((data[offset] & 240) >> 4) + (data[offset + 1] << 4));
        } else {
            throw new IndexOutOfBoundsException("offset");
        }
    }

    // Sign-extends the 12-bit sample and scales it by the configured range.
    public final short scaleSample(int value) {
        // Shifting left by four puts bit 11 in the short's sign bit, and the divisor is
        // 16/(rangeScale/2). At range 8 this divides by 4, so 0x800 gives -32768/4 = -8192 and
        // 0x7FF gives 32752/4 = 8188.
        return (short) ((short) ((((short) value) & 4095) << 4) / (16 / ((short) (this.rangeScale / 2))));
    }

    public String toString() {
        return "RealTimeAccelerometer{mAccelerometerSamples=" + this.samples + '}';
    }
}
