/*
 * Builds the template for message 138, which lists a file by manufacturer, directory, name, flags
 * and purpose. The purpose byte carries a subfield that is selected through map conditions, so
 * fields must be added in exactly this order for the index-based lookup to land on purpose.
 */
package com.garmin.fit;

public class FileDescriptionMesg extends Mesg {
    public static final Mesg FILE_DESCRIPTION = new Mesg("file_description", 138);

    public FileDescriptionMesg(Mesg mesg) {
        super(mesg);
    }

    static {
        FILE_DESCRIPTION.addField(new Field("message_index", 254, 132, 1.0d, 0.0d, "", false, Profile.Type.MESSAGE_INDEX));
        FILE_DESCRIPTION.addField(new Field("manufacturer", 0, 132, 1.0d, 0.0d, "", false, Profile.Type.MANUFACTURER));
        FILE_DESCRIPTION.addField(new Field("directory", 1, 7, 1.0d, 0.0d, "", false, Profile.Type.STRING));
        FILE_DESCRIPTION.addField(new Field("name", 2, 7, 1.0d, 0.0d, "", false, Profile.Type.STRING));
        FILE_DESCRIPTION.addField(new Field("flags", 3, 10, 1.0d, 0.0d, "", false, Profile.Type.FILE_FLAGS));
        // fields.get(5) is purpose because it is the sixth field added; inserting a field above it
        // would attach the subfield elsewhere. The three addMap calls add conditions that share
        // the first argument 0 and differ in their second, and any one of them can select
        // garmin_file_purpose.
        FILE_DESCRIPTION.addField(new Field("purpose", 4, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        ((Field) FILE_DESCRIPTION.fields.get(5)).subFields.add(new SubField("garmin_file_purpose", 0, 1.0d, 0.0d, ""));
        ((SubField) ((Field) FILE_DESCRIPTION.fields.get(5)).subFields.get(0)).addMap(0, 1L);
        ((SubField) ((Field) FILE_DESCRIPTION.fields.get(5)).subFields.get(0)).addMap(0, 15L);
        ((SubField) ((Field) FILE_DESCRIPTION.fields.get(5)).subFields.get(0)).addMap(0, 13L);
        FILE_DESCRIPTION.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        FILE_DESCRIPTION.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }
}
