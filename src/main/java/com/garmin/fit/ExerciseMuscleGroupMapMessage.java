/*
 * Declares message number 334, which links an exercise, given as a category and a name number, to
 * muscle groups. The static block builds the shared field list once when the class loads, and the
 * constructor views a decoded Mesg through it.
 */
package com.garmin.fit;

public class ExerciseMuscleGroupMapMessage extends Mesg {
    public static final Mesg definition = new Mesg("exercise_muscle_group_map", 334);

    static {
        definition.addField(new Field("exercise_category", 0, 132, 1.0D, 0.0D, "", false, Profile.Type.EXERCISE_CATEGORY));
        // The name is typed as a plain UINT16 rather than a named type, so it carries only a
        // number.
        definition.addField(new Field("exercise_name", 1, 132, 1.0D, 0.0D, "", false, Profile.Type.UINT16));
        definition.addField(new Field("muscle_group", 2, 0, 1.0D, 0.0D, "", false, Profile.Type.MUSCLE_GROUP));
        definition.addField(new Field("primary_muscle_group", 3, 0, 1.0D, 0.0D, "", false, Profile.Type.MUSCLE_GROUP));
        definition.addField(new Field("checksum", 252, 2, 1.0D, 0.0D, "", false, Profile.Type.CHECKSUM));
        definition.addField(new Field("pad", 251, 13, 1.0D, 0.0D, "", false, Profile.Type.BYTE));
    }

    public ExerciseMuscleGroupMapMessage(Mesg message) {
        super(message);
    }
}
