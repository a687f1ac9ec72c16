/*
 * Holds one accelerometer reading, raw x, y and z values fixed at construction plus a public,
 * mutable index and timestamp, and passes it between Android components as a Parcelable. The
 * parcel layout is the timestamp as a long followed by x, y and z as ints; writeToParcel writes it
 * and the parcel constructor, reached through CREATOR, reads it back in the same order, so a
 * change to one side must be mirrored in the other. toString renders the timestamp through
 * formatTimestamp for logging.
 */
package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Locale;

public final class AccelerometerSample implements Parcelable
{
    //
    // Common
    //

    /**
     * Raw x axis.
     */
    public final int xAxis;

    /**
     * Raw y axis.
     */
    public final int yAxis;

    /**
     * Raw z axis.
     */
    public final int zAxis;

    /**
     * Index of this sample.
     */
    public short index;

    /**
     * Timestamp matching the sample.
     */
    public long timestamp;

    /**
     * Create a new {@link AccelerometerSample}
     *
     * @param xAxis
     * @param yAxis
     * @param zAxis
     */
    public AccelerometerSample(int xAxis, int yAxis, int zAxis, short index, long timestamp)
    {
        this.xAxis = xAxis;
        this.yAxis = yAxis;
        this.zAxis = zAxis;
        this.index = index;
        this.timestamp = timestamp;
    }

    /**
     * Parcel constructor
     */
    public AccelerometerSample(final Parcel parcel)
    {
        // Values are read in the exact order writeToParcel writes them, the long first, then x, y,
        // z; reading out of order would mix up the fields.
        this.timestamp = parcel.readLong();

        this.xAxis = parcel.readInt();
        this.yAxis = parcel.readInt();
        this.zAxis = parcel.readInt();
    }

    // ------------------------------------------------------------------------
    // Utility
    // ------------------------------------------------------------------------
    public final String formatTimestamp(long millis)
    {
        // Builds the string from the Calendar fields HOUR (10, the 12-hour value 0 to 11), MINUTE
        // (12), SECOND (13) and MILLISECOND (14) in the default time zone. Nothing is zero-padded,
        // so 21:05:03.007 prints as 9:5:3:7.
        Object[] parts = new Object[4];
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        parts[0] = Integer.valueOf(calendar.get(10));
        parts[1] = Integer.valueOf(calendar.get(12));
        parts[2] = Integer.valueOf(calendar.get(13));
        parts[3] = Integer.valueOf(calendar.get(14));
        return String.format(Locale.getDefault(), "%d:%d:%d:%d", parts);
    }

    // ------------------------------------------------------------------------
    // Overrides
    // ------------------------------------------------------------------------
    @Override
    public int describeContents()
    {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("timestamp=").append(formatTimestamp(this.timestamp)).append("   ")
            .append(this.index)
            .append(", x=")
            .append(this.xAxis)
            .append(", y=")
            .append(this.yAxis)
            .append(", z=")
            .append(this.zAxis);
        builder.append("}");
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeLong(this.timestamp);

        out.writeInt(this.xAxis);
        out.writeInt(this.yAxis);
        out.writeInt(this.zAxis);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a parcel; it delegates
     * to the parcel constructor.
     */
    public static final Creator<AccelerometerSample> CREATOR = new Creator<AccelerometerSample>()
    {
        public AccelerometerSample createFromParcel(Parcel in)
        {
            return new AccelerometerSample(in);
        }

        public AccelerometerSample[] newArray(int size)
        {
            return new AccelerometerSample[size];
        }
    };
}
