/*
 * Declares the csv_data template, g, with a timestamp, a column index, a string column value and a
 * sub-second time part. A decoded message of this kind is wrapped through the Mesg constructor.
 */
package com.garmin.fit;

/**
 * Fields for csv_data message.
 */
public class w1_2 extends Mesg {

    public static final Mesg g;
    static {
        g = new Mesg("csv_data", 133);
        g.addField(new Field("timestamp", 253, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
        g.addField(new Field("col_index", 0, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        g.addField(new Field("col_value", 1, 7, 1.0, 0.0, "", false, Profile.Type.STRING));
        // Scale 32768 with unit s turns the raw count into fractions of a second, so a raw 16384
        // reads as 0.5 s.
        g.addField(new Field("fractional_timestamp", 2, 132, 32768.0, 0.0, "s", false, Profile.Type.UINT16));
        g.addField(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
    }

    public w1_2(Mesg message) {
        super(message);
    }

}
