/*
 * Defines the bridge_inter_cal message layout as one static Mesg template, g, built once when the
 * class loads, and wraps decoded messages of that kind. Each addField call registers a field by
 * name, field number, base type, scale, offset, units, an accumulation flag and a profile type.
 * The constructor hands an existing message to Mesg.
 */
package com.garmin.fit;

/**
 * Fields for bridge inter cal message
 */
public class w0_2 extends Mesg {

    public static final Mesg g;
    static {
        // Global message number 107 keys this template. Field numbers here run 0 to 17, plus 254,
        // 252 and 251.
        g = new Mesg("bridge_inter_cal", 107);
        g.addField(new Field("message_index", 254, 132, 1.0, 0.0, "", false, Profile.Type.MESSAGE_INDEX));
        // Scale 16 divides the stored integer by 16 when it is read, so a raw 320 becomes 20.0.
        // The offset of 0.0 leaves the value unshifted.
        g.addField(new Field("force", 0, 134, 16.0, 0.0, "", false, Profile.Type.UINT32));
        g.addField(new Field("pco", 0x1, 131, 16.0, 0.0, "", false, Profile.Type.SINT16));
        g.addField(new Field("temperature", 0x2, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));
        g.addField(new Field("offset", 0x3, 132, 16.0, 0.0, "", false, Profile.Type.UINT16));
        // Scale 16384 makes this a fixed-point fraction: a raw 16384 reads as 1.0 and a raw -8192
        // as -0.5.
        g.addField(new Field("x_sens", 0x4, 131, 16384.0, 0.0, "", false, Profile.Type.SINT16));
        g.addField(new Field("gain", 0x5, 131, 16384.0, 0.0, "", false, Profile.Type.SINT16));
        g.addField(new Field("magnitude", 0x6, 132, 16.0, 0.0, "", false, Profile.Type.UINT16));
        g.addField(new Field("mag_var", 0x7, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));
        g.addField(new Field("mag_min", 0x8, 132, 16.0, 0.0, "", false, Profile.Type.UINT16));
        g.addField(new Field("mag_max", 0x9, 132, 16.0, 0.0, "", false, Profile.Type.UINT16));
        g.addField(new Field("avg_mag_error", 0xA, 131, 16.0, 0.0, "", false, Profile.Type.SINT16));
        g.addField(new Field("adb_offset", 0xB, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));
        g.addField(new Field("vex_offset_old", 0xC, 132, 16.0, 0.0, "", false, Profile.Type.UINT16));
        g.addField(new Field("g_range", 13, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        g.addField(new Field("vex_offset", 14, 132, 16.0, 0.0, "", false, Profile.Type.UINT16));
        g.addField(new Field("x_amplitude", 15, 131, 16.0, 0.0, "", false, Profile.Type.SINT16));
        g.addField(new Field("x_offset", 16, 131, 16.0, 0.0, "", false, Profile.Type.SINT16));
        g.addField(new Field("bias", 17, 132, 16.0, 0.0, "", false, Profile.Type.UINT16));
        g.addField(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
    }

    public w0_2(Mesg message) {
        super(message);
    }

}
