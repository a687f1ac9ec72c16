/*
 * Holds distinct StringValue entries and lays them out as one block of length-prefixed strings,
 * each found by its byte offset. addString places each new string at the end offset that getOffset
 * computes and adds its size to the running total that sizes the buffer in toByteArray. The
 * byte-array constructor walks such a block back into a map from offset to text.
 */
package com.garmin.monkeybrains.serialization;

import app.serialization.StringValue;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class StringBlock extends ArrayList<StringValue>
{
    private static final long serialVersionUID = 7158590947509522494L;

    private HashMap<Integer, String> mDeserializedStrings;

    private int mTotalBytes;

    public StringBlock()
    {
    }

    /**
     * Each entry is a big-endian two-byte size, which counts the text plus one trailing byte,
     * followed by that many bytes.
     */
    public StringBlock(byte[] binary) throws UnsupportedEncodingException
    {
        mDeserializedStrings = new HashMap<Integer, String>();

        int length = binary.length;

        int byteCount = 0;

        while(byteCount < length)
        {
            short stringSize = ByteBuffer.wrap(binary, byteCount, Short.BYTES).getShort();

            int textPosition = byteCount + Short.BYTES;
            // The end index is exclusive, so subtracting one drops the trailing byte: size 3 at
            // offset 0 copies bytes 2 and 3 only.
            int endPosition = textPosition + stringSize - 1;

            byte[] textBytes = Arrays.copyOfRange(binary, textPosition, endPosition);
            String text = new String(textBytes, "UTF-8");

            mDeserializedStrings.put(byteCount, text);

            byteCount += Short.BYTES + stringSize;
        }

    }

    public int addString(StringValue value) throws UnsupportedEncodingException
    {
        int offset = getOffset(value);
        value.setExtra(offset);

        // An equal entry already present keeps its place and size, and only its offset is
        // returned.
        if(!contains(value))
        {
            add(value);

            int stringBytes = value.getText().getBytes("UTF-8").length;

            // two-byte length prefix, the text and one terminating byte
            mTotalBytes += Short.BYTES + stringBytes + 1;
        }

        return offset;
    }

    public HashMap getDeserializedStrings()
    {
        return mDeserializedStrings;
    }

    /**
     * Sums entry sizes up to the first equal entry; if none is equal, the result is the end of the
     * block, so after "ab" it is 2+2+1 = 5.
     */
    public final int getOffset(StringValue stringValue) throws UnsupportedEncodingException
    {
        int offset = 0;
        int index = 0;

        while(index < size() && !get(index).equals(stringValue))
        {
            offset += Short.BYTES + get(index).getText().getBytes("UTF-8").length + 1;
            index++;
        }
        return offset;
    }


    public byte[] toByteArray() throws UnsupportedEncodingException
    {
        ByteBuffer buffer = ByteBuffer.allocate(mTotalBytes);
        for(int i = 0; i < this.size(); i++)
        {
            buffer.put(get(i).toLengthPrefixedBytes());
        }
        return buffer.array();
    }
}
