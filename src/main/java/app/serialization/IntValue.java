/*
 * Int entry of the tagged encoding: tag 1 followed by a four-byte big-endian int, five bytes in
 * all.
 */
package app.serialization;

import java.nio.ByteBuffer;

public class IntValue extends Value {

    public int value;

    public IntValue(int value) {
        super((byte) 1);
        this.value = value;
    }

    public IntValue(byte[] bytes) {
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

        // Writes the stored tag, so an instance decoded from bytes is re-encoded with the tag it
        // was read with.
        buffer.put(this.tag);
        buffer.putInt(this.value);
        return buffer.array();
    }

    @Override
    public Integer getValue() {
        return this.value;
    }

}
