/*
 * Reads and writes a byte layout with an optional string section followed by a data section, each
 * led by a four-byte marker and a four-byte length. The byte-array constructor parses these
 * sections into a StringBlock and a DataBlock, and the no-argument constructor starts with empty
 * ones. add appends a value and records its strings, and toBytes writes the sections back in the
 * same layout.
 */
package app.serialization;

import com.garmin.monkeybrains.serialization.DataBlock;
import com.garmin.monkeybrains.serialization.StringBlock;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ValueFile {
    /**
     * Entries of the file; getEntries returns this block as a List.
     */
    public DataBlock data;
    public StringBlock strings;

    public ValueFile(byte[] bytes) throws UnsupportedEncodingException {
        int length, end;
        // A string section exists only when the bytes start with its marker; otherwise its size
        // reads as 0.
        end = readStringBlockSize(bytes);
        if (end > 0) {
            // length becomes the offset just past the string section: its eight header bytes plus
            // its size.
            length = end + 4 + 4;
            if (length > bytes.length) {
                throw new BufferUnderflowException();
            }
            this.strings = new StringBlock(Arrays.copyOfRange(bytes, 4 * 2, length));
        } else {
            // With no string section, strings stays null and the data section starts at offset 0.
            length = 0;
        }
        // end is where the data payload starts, after the data section's own eight header bytes;
        // for example, a 12-byte string section puts the data header at 20 and the payload at 28.
        end = length + 4 + 4;

        if (end > bytes.length) {
            throw new BufferUnderflowException();
        }

        ByteBuffer buffer = ByteBuffer.wrap(bytes, length, 4 * 2);
        // The data marker is skipped without being checked.
        buffer.getInt(); // DATA
        // length now marks the end of the data payload, and any bytes after it are not read.
        length = end + buffer.getInt();
        if (length > bytes.length) {
            throw new BufferUnderflowException();
        }
        this.data = new DataBlock(Arrays.copyOfRange(bytes, end, length), this.strings);
    }

    public ValueFile() {
        this.strings = new StringBlock();
        this.data = new DataBlock();
    }

    public void add(Value value) throws UnsupportedEncodingException {
        this.data.add(value);
        // The value's strings are registered after the value has been appended to data.
        this.collectStrings(value);
    }

    public final void collectStrings(Value value) throws UnsupportedEncodingException {
        // Walks nested lists and map keys and values depth-first. For each StringValue it stores
        // the result of strings.addString in extra, which is what StringValue.toBytes encodes.
        if (value instanceof StringValue) {
            ((StringValue) value).setExtra(this.strings.addString((StringValue) value));
        } else if (value instanceof ListValue) {
            for (Value item : (List<Value>) ((ListValue) value).getItems()) {
                this.collectStrings(item);
            }
        } else if (value instanceof MapValue) {
            for (Map.Entry<Value, Value> entry : (Set<Map.Entry<Value, Value>>) ((MapValue) value).getMap().entrySet()) {
                this.collectStrings(entry.getKey());
                this.collectStrings(entry.getValue());
            }
        }
    }

    public final int readStringBlockSize(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        // Reads the first four bytes as a big-endian int; input shorter than four bytes makes
        // getInt throw BufferUnderflowException.
        if (buffer.getInt() == -1412584499) {
            return buffer.getInt();
        }
        return 0;
    }

    public List getEntries() {
        return this.data;
    }

    public byte[] toBytes() throws UnsupportedEncodingException {
        byte[] strings = this.strings.toByteArray();
        byte[] data = this.data.toBytes();

        // Each section adds eight header bytes, and the string section is dropped when it has no
        // bytes; for example, 0 string bytes and 10 data bytes give 18 bytes.
        int size = strings.length > 0 ? 0 + 4 + 4 + strings.length + 4 + 4 + data.length
                : 0 + 4 + 4 + data.length;

        ByteBuffer buffer = ByteBuffer.allocate(size);
        if (strings.length > 0) {
            buffer.putInt(-1412584499);
            buffer.putInt(strings.length);
            buffer.put(strings);
        }

        buffer.putInt(-629482886);
        buffer.putInt(data.length);
        buffer.put(data);
        return buffer.array();
    }

}
