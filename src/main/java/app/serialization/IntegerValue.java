/*
 * Boxed-integer entry of the tagged encoding, tag 19 followed by four big-endian bytes. Instances
 * are built only from encoded bytes.
 */
package app.serialization;

import java.nio.ByteBuffer;

public class IntegerValue extends Value {

    public Integer value;

    public IntegerValue(byte[] bytes) {
        super(bytes[0]);
        this.value = ByteBuffer.wrap(bytes, 1, bytes.length - 1).getInt();
    }

    @Override
    public int encodedSize() {
        return 5;
    }

    @Override
    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(this.encodedSize());

        // Always writes tag 19, whatever tag the constructor read.
        buffer.put((byte) 19);
        buffer.putInt(this.value.intValue());
        return buffer.array();
    }

    @Override
    public Integer getValue() {
        return this.value.intValue();
    }

}
