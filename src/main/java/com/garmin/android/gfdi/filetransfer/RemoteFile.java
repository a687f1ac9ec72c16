package com.garmin.android.gfdi.filetransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.util.io.ByteArrayFormatter;

import java.util.Locale;

/**
 * The <code>RemoteFile</code> class represents a file on the remote device.
 */
public final class RemoteFile implements Parcelable {

    /**
     * Rebuilds instances through the private Parcel constructor, which reads the fields in the
     * order writeToParcel writes them.
     */
    public static final Parcelable.Creator<RemoteFile> CREATOR = new Parcelable.Creator<RemoteFile>() {
        @Override
        public RemoteFile createFromParcel(Parcel source) {
            return new RemoteFile(source);
        }

        @Override
        public RemoteFile[] newArray(int size) {
            return new RemoteFile[size];
        }
    };

    private final byte mDataType;
    private final byte[] mIdentifier;
    private final int mIndex;
    private final long mSize;
    private final String mXmlDataType;

    /**
     * Creates a new read-only instance of a {@code RemoteFile} class.
     *
     * @param dataType    the data type of the file
     * @param identifier  the 3-byte file identifier
     * @param index       the index of the file on the device
     * @param size        the size, in bytes, of the file
     * @param xmlDataType the XML data type name of the file
     * @throws IllegalArgumentException if the identifier is null or not 3 bytes long
     */
    public RemoteFile(byte dataType, byte[] identifier, int index, long size, String xmlDataType) {
        // The identifier must be exactly 3 bytes: getSubType reads byte 0, and the Parcel
        // constructor reads back a 3-byte array.
        if (identifier == null || identifier.length != 3) {
            throw new IllegalArgumentException("identifier is invalid");
        }
        mDataType = dataType;
        // The array is stored as given, not copied, and getIdentifier returns that same array.
        mIdentifier = identifier;
        mIndex = index;
        mSize = size;
        mXmlDataType = xmlDataType;
    }

    private RemoteFile(Parcel source) {
        // The read order must match writeToParcel exactly. A field added to one method must be
        // added to the other at the same position.
        mDataType = source.readByte();
        // readByteArray fills a preallocated array whose length must equal the written length. The
        // public constructor guarantees that length is 3.
        mIdentifier = new byte[3];
        source.readByteArray(mIdentifier);
        mIndex = source.readInt();
        mSize = source.readLong();
        mXmlDataType = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the data type of the file.
     *
     * @return see above
     */
    public byte getDataType() {
        return mDataType;
    }

    /**
     * Returns the complete 3-byte file identifier.
     *
     * @return see above
     */
    public byte[] getIdentifier() {
        return mIdentifier;
    }

    /**
     * Returns the file index.
     *
     * @return see above
     */
    public int getIndex() {
        return mIndex;
    }

    /**
     * Returns the size of this file.
     *
     * @return the size, in bytes, of the file
     */
    public long getSize() {
        return mSize;
    }

    /**
     * Returns the file SUBTYPE, which is the first byte of the identifier.
     *
     * @return see above
     */
    public byte getSubType() {
        return mIdentifier[0];
    }

    /**
     * Returns the XML data type name of this file.
     *
     * @return see above
     */
    public String getXmlDataType() {
        return mXmlDataType;
    }

    @Override
    public String toString() {
        // Locale.US keeps the number formatting independent of the device locale. Size and XML
        // data type are not printed.
        return String.format(Locale.US, "dataType: %d, identifier: %s, index: %d", mDataType,
            ByteArrayFormatter.format(mIdentifier), mIndex);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the private Parcel constructor.
        dest.writeByte(mDataType);
        dest.writeByteArray(mIdentifier);
        dest.writeInt(mIndex);
        dest.writeLong(mSize);
        dest.writeString(mXmlDataType);
    }
}
