/*
 * Builds the shared template for message 175, which holds per-sample running measurements. Each
 * time is split into a whole-second DATE_TIME and a UINT16 fraction with scale 32768. Cadence is
 * split the same way, into a whole byte and a fractional byte.
 */
package com.garmin.fit;

public class k9_2 extends Mesg {
    public static final Mesg g = new Mesg("running_dynamics", 175);

    static {
        g.addField(new Field("timestamp", 253, 134, 1.0d, 0.0d, "s", false, Profile.Type.DATE_TIME));
        // Scale 32768 makes each raw step 1/32768 s: raw 16384 decodes to 0.5 s, and the largest
        // raw value stays just under 2 s.
        g.addField(new Field("fractional_timestamp", 0, 132, 32768.0d, 0.0d, "s", false, Profile.Type.UINT16));
        g.addField(new Field("realtime_timestamp", 1, 134, 1.0d, 0.0d, "s", false, Profile.Type.DATE_TIME));
        g.addField(new Field("realtime_fractional_timestamp", 2, 132, 32768.0d, 0.0d, "s", false, Profile.Type.UINT16));
        g.addField(new Field("cadence", 3, 2, 1.0d, 0.0d, "rpm", false, Profile.Type.UINT8));
        // Scale 128 gives steps of 1/128 rpm, so raw 64 decodes to 0.5.
        g.addField(new Field("fractional_cadence", 4, 2, 128.0d, 0.0d, "rpm", false, Profile.Type.UINT8));
        g.addField(new Field("stance_time_percent", 5, 132, 100.0d, 0.0d, "percent", false, Profile.Type.UINT16));
        g.addField(new Field("stance_time", 6, 132, 10.0d, 0.0d, "ms", false, Profile.Type.UINT16));
        g.addField(new Field("vertical_oscillation", 7, 132, 10.0d, 0.0d, "mm", false, Profile.Type.UINT16));
        // Scale 256 gives steps of 1/256 m/s, so raw 768 decodes to 3.0 m/s.
        g.addField(new Field("ant_speed", 8, 132, 256.0d, 0.0d, "m/s", false, Profile.Type.UINT16));
        g.addField(new Field("vertical_ratio", 9, 132, 100.0d, 0.0d, "percent", false, Profile.Type.UINT16));
        g.addField(new Field("step_length", 10, 132, 10.0d, 0.0d, "mm", false, Profile.Type.UINT16));
        g.addField(new Field("stance_time_balance", 11, 132, 100.0d, 0.0d, "percent", false, Profile.Type.UINT16));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public k9_2(Mesg copy) {
        super(copy);
    }
}
