/*
 * Float entry of the tagged encoding: tag byte 2 followed by a four-byte big-endian float, five
 * bytes in all.
 */
package app.serialization;

import java.nio.ByteBuffer;

public class FloatValue extends Value {
    public float value;

    public FloatValue(float value) {
        super((byte) 2);
        this.value = value;
    }

    public FloatValue(byte[] bytes) {
        super(bytes[0]);
        // Value.fromObject also produces this type for doubles that stay within 1e-05 of
        // themselves when rounded to float.
        this.value = ByteBuffer.wrap(bytes, 1, bytes.length - 1).getFloat();
    }

    @Override
    public int encodedSize() {
        return 5;
    }

    @Override
    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(this.encodedSize());
        buffer.put(((byte) 2));
        buffer.putFloat(this.value);
        return buffer.array();
    }

    @Override
    public Float getValue() {
        return this.value;
    }
}
