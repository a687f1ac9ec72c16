/*
 * List entry of the tagged encoding. Its own bytes are only a header, tag 5 and a four-byte item
 * count. encodedSize also adds the sizes of the items, which getChildren exposes as nested values.
 */
package app.serialization;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ListValue extends Value implements HasChildren {

    public int count;
    public List items;

    public ListValue(List list) {
        super((byte) 5);

        this.items = new ArrayList();
        for (Object i : list) {
            // Each element is converted with Value.fromObject, so nested lists and maps become
            // nested values.
            this.items.add(Value.fromObject(i));
        }
    }

    public ListValue(byte[] bytes) {
        super(bytes[0]);

        this.items = new ArrayList();
        // Decoding reads only the count from the four bytes after the tag, and items stays empty.
        this.count = ByteBuffer.wrap(bytes, 1, 4).getInt();
    }

    @Override
    public int encodedSize() {
        // Five header bytes plus the size of each item; for example, two IntValue items give 5 + 5
        // + 5 = 15.
        int size = 5;
        for (Value item : (List<Value>) this.items) {
            size += item.encodedSize();
        }
        return size;
    }

    @Override
    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(5);

        buffer.put((byte) 5);
        // The count written is items.size(), while the count field is set only when decoding.
        buffer.putInt(this.items.size());
        return buffer.array();
    }

    public int getCount() {
        return this.count;
    }

    public List getItems() {
        return items;
    }

    @Override
    public List getChildren() {
        return this.items;
    }

    @Override
    public List getValue() {
        return this.items;
    }

}
