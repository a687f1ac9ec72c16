package com.garmin.fit;

public class xc_2 extends x6_2 {
    public static final x6_2 g;

    public xc_2(x6_2 msg) {
        super(msg);
    }

    static {
        // Template for "ui_comment", global number 75. Text is its only STRING field.
        g = new x6_2("ui_comment", 75);
        g.g(new v3_2("message_index", 254, 132, 1.0, 0.0, "", false, Profile.Type.MESSAGE_INDEX));
        g.g(new v3_2("text", 0, 7, 1.0, 0.0, "", false, Profile.Type.STRING));
        g.g(new v3_2("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
        g.g(new v3_2("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
    }
}
