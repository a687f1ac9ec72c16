package com.garmin.fit;

public class y0_2 extends x6_2 {
    public static final x6_2 g;

    public y0_2(x6_2 msg) {
        super(msg);
    }

    static {
        // Template for "bridge_temp_cal", global number 116. Unlike most templates here, it has no
        // timestamp.
        g = new x6_2("bridge_temp_cal", 116);
        g.g(new v3_2("offset", 0, 132, 16.0, 0.0, "", false, Profile.Type.UINT16));
        g.g(new v3_2("num_samples", 1, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        g.g(new v3_2("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
        g.g(new v3_2("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
    }
}
