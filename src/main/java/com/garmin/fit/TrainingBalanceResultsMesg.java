/*
 * Defines the shared template for the training_balance_results message, number 294. A static
 * initializer fills in its field list once, when the class loads, so every field is present before
 * other code can read trainingBalanceResults. Each addField call appends one Field built from a
 * name, a field number, a numeric code, two doubles, an empty string, false and a Profile.Type.
 * The constructor only hands an existing Mesg to the Mesg constructor.
 */
package com.garmin.fit;

public class TrainingBalanceResultsMesg extends Mesg {


    /**
     * This single static instance is shared by all users of the class. Being final fixes the
     * reference, but its field list is still filled after construction by the block below.
     */
    public static final Mesg trainingBalanceResults = new Mesg("training_balance_results", 294);

    static {
        trainingBalanceResults.addField(new Field("timestamp", 253, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));

        // Field numbers 0 to 2 hold the three loads as SINT32 with 65536.0 as the fourth argument.
        // The six target bounds that follow are UINT16 with 1.0.
        trainingBalanceResults.addField(new Field("monthly_load_aerobic_low", 0, 133, 65536.0, 0.0, "", false, Profile.Type.SINT32));

        trainingBalanceResults.addField(new Field("monthly_load_aerobic_high", 1, 133, 65536.0, 0.0, "", false, Profile.Type.SINT32));

        trainingBalanceResults.addField(new Field("monthly_load_anaerobic", 2, 133, 65536.0, 0.0, "", false, Profile.Type.SINT32));

        trainingBalanceResults.addField(new Field("monthly_load_aerobic_low_target_min", 3, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));

        trainingBalanceResults.addField(new Field("monthly_load_aerobic_low_target_max", 4, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));

        trainingBalanceResults.addField(new Field("monthly_load_aerobic_high_target_min", 5, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));

        trainingBalanceResults.addField(new Field("monthly_load_aerobic_high_target_max", 6, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));

        trainingBalanceResults.addField(new Field("monthly_load_anaerobic_target_min", 7, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));

        trainingBalanceResults.addField(new Field("monthly_load_anaerobic_target_max", 8, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));

        trainingBalanceResults.addField(new Field("training_balance_feedback_phrase", 9, 0, 1.0, 0.0, "", false, Profile.Type.TRAINING_BALANCE_FEEDBACK_PHRASE));

        // Checksum at 252 and pad at 251 sit with timestamp at 253, outside the 0 to 9 range of
        // the data fields.
        trainingBalanceResults.addField(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));

        trainingBalanceResults.addField(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));

    }

    public TrainingBalanceResultsMesg(Mesg toCopy) {
        super(toCopy);
    }

}
