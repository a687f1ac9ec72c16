/*
 * Declares the FIT "video_description" message, number 186: a message_index, a count and one
 * STRING text field, plus checksum and pad. The constructor wraps a generic message.
 */
package com.garmin.fit;

public class od_2 extends Mesg {
    public static final Mesg g = new Mesg("video_description", 186);
    static {
        g.addField(new Field("message_index", 254, 132, 1.0d, 0.0d, "", false, Profile.Type.MESSAGE_INDEX));
        g.addField(new Field("message_count", 0, 132, 1.0d, 0.0d, "", false, Profile.Type.UINT16));
        // The only text field. Its length comes from the decoded data, not from this template.
        g.addField(new Field("text", 1, 7, 1.0d, 0.0d, "", false, Profile.Type.STRING));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public od_2(Mesg fitMessage) {
        super(fitMessage);
    }
}
