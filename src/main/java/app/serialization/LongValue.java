/*
 * Long entry of the tagged encoding: tag 14 followed by eight big-endian bytes, nine bytes in all.
 * Value.fromObject chooses it only for longs outside the int range.
 */
package app.serialization;

import java.nio.ByteBuffer;

public class LongValue extends Value {
    public long value;

    public LongValue(long value) {
        super((byte) 14);
        this.value = value;
    }

    public LongValue(byte[] bytes) {
        super(bytes[0]);
        // Reads the eight bytes that follow the tag byte.
        this.value = ByteBuffer.wrap(bytes, 1, bytes.length - 1).getLong();
    }

    @Override
    public int encodedSize() {
        return 9;
    }

    @Override
    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(this.encodedSize());

        buffer.put((byte) 14);
        buffer.putLong(this.value);
        return buffer.array();
    }

    @Override
    public Long getValue() {
        return this.value;
    }
}
