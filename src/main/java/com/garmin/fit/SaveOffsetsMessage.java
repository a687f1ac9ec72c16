package com.garmin.fit;

public class SaveOffsetsMessage extends Mesg {
    public static final Mesg definition = new Mesg("save_offsets", 126);

    static {
        // With scale 1 and offset 0 the single UINT8 key reads back exactly as stored.
        definition.addField(new Field("flash_key", 0, 2, 1.0D, 0.0D, "", false, Profile.Type.UINT8));
        definition.addField(new Field("checksum", 252, 2, 1.0D, 0.0D, "", false, Profile.Type.CHECKSUM));
        definition.addField(new Field("pad", 251, 13, 1.0D, 0.0D, "", false, Profile.Type.BYTE));
    }

    public SaveOffsetsMessage(Mesg message) {
        super(message);
    }
}
