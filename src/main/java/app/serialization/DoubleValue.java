/*
 * Double entry of the tagged encoding: tag byte 15 followed by the eight bytes of the double in
 * ByteBuffer's default big-endian order, nine bytes in all.
 */
package app.serialization;

import java.nio.ByteBuffer;

public class DoubleValue extends Value {

    public double value;

    public DoubleValue(double value) {
        super((byte) 15);
        this.value = value;
    }

    public DoubleValue(byte[] bytes) {
        super(bytes[0]);
        // Reads the eight bytes that follow the tag; the tag itself is taken from bytes[0]
        // unchecked.
        this.value = ByteBuffer.wrap(bytes, 1, bytes.length - 1).getDouble();
    }

    @Override
    public int encodedSize() {
        return 9;
    }

    @Override
    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(this.encodedSize());

        buffer.put((byte) 15);
        buffer.putDouble(this.value);
        return buffer.array();
    }

    @Override
    public Double getValue() {
        return this.value;
    }

}
