/*
 * String entry of the tagged encoding. Its five encoded bytes are tag 3 and the int held in extra,
 * not the characters. ValueFile.collectStrings sets extra from StringBlock.addString.
 * toLengthPrefixedBytes gives the text form with a length prefix and a zero terminator.
 */
package app.serialization;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class StringValue extends Value {
    public String text;
    public int extra;

    public StringValue(String text) {
        super((byte) 3);
        this.text = text;
    }

    public StringValue(byte[] bytes) {
        super(bytes[0]);
        ByteBuffer buffer = ByteBuffer.wrap(bytes, 1, bytes.length - 1);
        // Decoding fills only extra; text stays null until setText is called.
        this.extra = buffer.getInt();
    }

    @Override
    public int encodedSize() {
        return 5;
    }

    @Override
    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(this.encodedSize());

        buffer.put((byte) 3);
        buffer.putInt(extra);
        return buffer.array();
    }

    @Override
    public boolean equals(Object value) {
        if (value instanceof StringValue) {
            String other = ((StringValue) value).getText();
            // Equality, like hashCode, depends only on text and not on extra.
            return this.text == null ? other == null : this.text.equals(other);
        }
        return false;
    }

    public int getExtra() {
        return this.extra;
    }

    public String getText() {
        return this.text;
    }

    public byte[] toLengthPrefixedBytes() throws UnsupportedEncodingException {
        // Size is two prefix bytes plus the UTF-8 bytes plus one terminator; for example, "hi"
        // gives 2 + 2 + 1 = 5 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(this.text.getBytes("UTF-8").length + 2 + 1);

        // The prefix counts the terminating zero but not its own two bytes, so "hi" gets 3.
        buffer.putShort((short) (this.text.getBytes("UTF-8").length + 1));
        buffer.put(this.text.getBytes("UTF-8"));
        buffer.put((byte) 0);
        return buffer.array();
    }

    @Override
    public int hashCode() {
        return 445 + (this.text != null ? this.text.hashCode() : 0);
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getValue() {
        return this.text;
    }

}
