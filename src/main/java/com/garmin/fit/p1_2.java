/*
 * Declares the FIT "club_info" message, number 173, as a static template for one club's settings
 * and shot statistics. After the identity, type, nickname and geometry fields come eight
 * whole-percent hit and miss fields. Then three identical six-field dispersion blocks follow.
 * Distances and angles use scale 100, so values keep two decimals. The constructor wraps an
 * existing generic message as this type.
 */
package com.garmin.fit;

public class p1_2 extends Mesg {
    public static final Mesg g = new Mesg("club_info", 173);
    static {
        g.addField(new Field("timestamp", 253, 134, 1.0d, 0.0d, "s", false, Profile.Type.DATE_TIME));
        // The club id is split across two UINT32 fields. Nothing in this template joins them, so a
        // reader has to take both.
        g.addField(new Field("club_id_upper", 0, 134, 1.0d, 0.0d, "", false, Profile.Type.UINT32));
        g.addField(new Field("club_id_lower", 1, 134, 1.0d, 0.0d, "", false, Profile.Type.UINT32));
        g.addField(new Field("club_type", 2, 0, 1.0d, 0.0d, "", false, Profile.Type.GOLF_CLUB));
        g.addField(new Field("club_nickname", 3, 7, 1.0d, 0.0d, "", false, Profile.Type.STRING));
        g.addField(new Field("shaft_flex", 4, 0, 1.0d, 0.0d, "", false, Profile.Type.SHAFT_FLEX));
        // Signed with scale 100, so a raw -50 decodes as -0.5 inches.
        g.addField(new Field("length_offset", 5, 131, 100.0d, 0.0d, "inches", false, Profile.Type.SINT16));
        g.addField(new Field("club_average_distance", 6, 134, 100.0d, 0.0d, "m", false, Profile.Type.UINT32));
        g.addField(new Field("club_advice_distance", 7, 134, 100.0d, 0.0d, "m", false, Profile.Type.UINT32));
        // Loft and lie use scale 100 degrees. A raw 1050 decodes as 10.5 degrees.
        g.addField(new Field("club_loft", 8, 132, 100.0d, 0.0d, "degrees", false, Profile.Type.UINT16));
        g.addField(new Field("club_lie", 9, 132, 100.0d, 0.0d, "degrees", false, Profile.Type.UINT16));
        g.addField(new Field("club_deleted_state", 10, 0, 1.0d, 0.0d, "", false, Profile.Type.BOOL));
        // The percentage fields are unscaled UINT8 values, so they hold whole percents only.
        g.addField(new Field("fairway_hit_pct", 11, 2, 1.0d, 0.0d, "percent", false, Profile.Type.UINT8));
        g.addField(new Field("fairway_miss_left_pct", 12, 2, 1.0d, 0.0d, "percent", false, Profile.Type.UINT8));
        g.addField(new Field("fairway_miss_right_pct", 13, 2, 1.0d, 0.0d, "percent", false, Profile.Type.UINT8));
        g.addField(new Field("green_hit_pct", 14, 2, 1.0d, 0.0d, "percent", false, Profile.Type.UINT8));
        g.addField(new Field("green_miss_left_pct", 15, 2, 1.0d, 0.0d, "percent", false, Profile.Type.UINT8));
        g.addField(new Field("green_miss_right_pct", 16, 2, 1.0d, 0.0d, "percent", false, Profile.Type.UINT8));
        g.addField(new Field("green_miss_long_pct", 17, 2, 1.0d, 0.0d, "percent", false, Profile.Type.UINT8));
        g.addField(new Field("green_miss_short_pct", 18, 2, 1.0d, 0.0d, "percent", false, Profile.Type.UINT8));
        g.addField(new Field("club_maximum_distance", 19, 134, 100.0d, 0.0d, "m", false, Profile.Type.UINT32));
        // Each dispersion block pairs SINT16 offsets with UINT32 distances. With scale 100, an
        // offset can only span -327.68..327.67 m, while distances reach far further.
        g.addField(new Field("aggressive_dispersion_offset_nec", 20, 131, 100.0d, 0.0d, "m", false, Profile.Type.SINT16));
        g.addField(new Field("aggressive_dispersion_dist_nec", 21, 134, 100.0d, 0.0d, "m", false, Profile.Type.UINT32));
        g.addField(new Field("aggressive_dispersion_offset_swc", 22, 131, 100.0d, 0.0d, "m", false, Profile.Type.SINT16));
        g.addField(new Field("aggressive_dispersion_dist_swc", 23, 134, 100.0d, 0.0d, "m", false, Profile.Type.UINT32));
        g.addField(new Field("aggressive_avg_position_offset", 24, 131, 100.0d, 0.0d, "m", false, Profile.Type.SINT16));
        g.addField(new Field("aggressive_avg_position_dist", 25, 134, 100.0d, 0.0d, "m", false, Profile.Type.UINT32));
        // The moderate block, fields 26-31, repeats the aggressive block's order and types
        // exactly. The conservative block at 32-37 does the same. A new field in one block should
        // keep that symmetry.
        g.addField(new Field("moderate_dispersion_offset_nec", 26, 131, 100.0d, 0.0d, "m", false, Profile.Type.SINT16));
        g.addField(new Field("moderate_dispersion_dist_nec", 27, 134, 100.0d, 0.0d, "m", false, Profile.Type.UINT32));
        g.addField(new Field("moderate_dispersion_offset_swc", 28, 131, 100.0d, 0.0d, "m", false, Profile.Type.SINT16));
        g.addField(new Field("moderate_dispersion_dist_swc", 29, 134, 100.0d, 0.0d, "m", false, Profile.Type.UINT32));
        g.addField(new Field("moderate_avg_position_offset", 30, 131, 100.0d, 0.0d, "m", false, Profile.Type.SINT16));
        g.addField(new Field("moderate_avg_position_dist", 31, 134, 100.0d, 0.0d, "m", false, Profile.Type.UINT32));
        g.addField(new Field("conservative_dispersion_offset_nec", 32, 131, 100.0d, 0.0d, "m", false, Profile.Type.SINT16));
        g.addField(new Field("conservative_dispersion_dist_nec", 33, 134, 100.0d, 0.0d, "m", false, Profile.Type.UINT32));
        g.addField(new Field("conservative_dispersion_offset_swc", 34, 131, 100.0d, 0.0d, "m", false, Profile.Type.SINT16));
        g.addField(new Field("conservative_dispersion_dist_swc", 35, 134, 100.0d, 0.0d, "m", false, Profile.Type.UINT32));
        g.addField(new Field("conservative_avg_position_offset", 36, 131, 100.0d, 0.0d, "m", false, Profile.Type.SINT16));
        g.addField(new Field("conservative_avg_position_dist", 37, 134, 100.0d, 0.0d, "m", false, Profile.Type.UINT32));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public p1_2(Mesg fitMessage) {
        super(fitMessage);
    }
}
