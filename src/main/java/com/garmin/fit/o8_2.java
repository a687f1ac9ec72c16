/*
 * Defines the FIT "player_hole_stats" message, global number 192, as one static template built
 * when the class loads. Each addField call registers a field's name, field number, type code,
 * scale (1 here), offset (0 here), units and profile type. The constructor lets an already decoded
 * generic message be handled as this type through the parent constructor.
 */
package com.garmin.fit;

public class o8_2 extends Mesg {
    public static final Mesg g = new Mesg("player_hole_stats", 192);
    static {
        g.addField(new Field("timestamp", 253, 134, 1.0d, 0.0d, "s", false, Profile.Type.DATE_TIME));
        g.addField(new Field("player_index", 0, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("hole_number", 1, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("gross_score", 2, 1, 1.0d, 0.0d, "", false, Profile.Type.SINT8));
        g.addField(new Field("handicap_score", 3, 1, 1.0d, 0.0d, "", false, Profile.Type.SINT8));
        // game_score is the only 16-bit signed field. The other per-hole values are SINT8, so they
        // can be negative but must stay within -128..127.
        g.addField(new Field("game_score", 4, 131, 1.0d, 0.0d, "", false, Profile.Type.SINT16));
        g.addField(new Field("hole_putts", 5, 1, 1.0d, 0.0d, "", false, Profile.Type.SINT8));
        g.addField(new Field("fairway", 6, 0, 1.0d, 0.0d, "", false, Profile.Type.GOLF_FAIRWAY_TYPE));
        g.addField(new Field("green_used", 7, 0, 1.0d, 0.0d, "", false, Profile.Type.GOLF_GREEN_USED_TYPE));
        g.addField(new Field("handicap_allotted_strokes", 8, 1, 1.0d, 0.0d, "", false, Profile.Type.SINT8));
        g.addField(new Field("penalty_strokes", 9, 1, 1.0d, 0.0d, "", false, Profile.Type.SINT8));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public o8_2(Mesg fitMessage) {
        super(fitMessage);
    }
}
