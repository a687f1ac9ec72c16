/*
 * Builds the training_history_results definition, number 232, as a static Mesg filled when the
 * class loads. It holds a timestamp, the sport pair, training status and trend enums, weekly load
 * figures and two feedback phrase fields, ending with checksum and pad. Each enum field gets its
 * own Profile.Type, so its decoded value follows that type rather than a shared enum. The
 * constructor only forwards an existing Mesg.
 */
package com.garmin.fit;

public class hc_2 extends Mesg {

    public static final Mesg g;

    public hc_2( Mesg msg ) {
        super( msg );
    }

    static {
        g = new Mesg( "training_history_results", 232 );
        Profile.Type dateTimeType = Profile.Type.DATE_TIME;
        g.g(new Field("timestamp", 253, 134, 1.0d, 0.0d, "", false, dateTimeType));
        Profile.Type sportType = Profile.Type.SPORT;
        g.g(new Field("sport", 0, 0, 1.0d, 0.0d, "", false, sportType));
        Profile.Type subSportType = Profile.Type.SUB_SPORT;
        g.g(new Field("sub_sport", 1, 0, 1.0d, 0.0d, "", false, subSportType));
        Profile.Type trainingHistoryTrainingStatusType = Profile.Type.TRAINING_HISTORY_TRAINING_STATUS;
        g.g(new Field("training_status", 2, 0, 1.0d, 0.0d, "", false, trainingHistoryTrainingStatusType));
        Profile.Type trainingHistoryVO2MaxTrendType = Profile.Type.TRAINING_HISTORY_VO2MAX_TREND;
        // fitness_level_trend is typed with the VO2MAX trend enum, and fitness_trend_sport at
        // number 9 uses the matching VO2MAX trend sport type.
        g.g(new Field("fitness_level_trend", 3, 0, 1.0d, 0.0d, "", false, trainingHistoryVO2MaxTrendType));
        Profile.Type trainingHistoryTrainingLoadTrendType = Profile.Type.TRAINING_HISTORY_TRAINING_LOAD_TREND;
        g.g(new Field("load_level_trend", 4, 0, 1.0d, 0.0d, "", false, trainingHistoryTrainingLoadTrendType));
        Profile.Type uint16Type = Profile.Type.UINT16;
        // The four load fields are unscaled UINT16 values with no unit, so the raw number, up to
        // 65535, is the reported number.
        g.g(new Field("weekly_training_load_sum", 5, 132, 1.0d, 0.0d, "", false, uint16Type));
        g.g(new Field("load_tunnel_min", 6, 132, 1.0d, 0.0d, "", false, uint16Type));
        g.g(new Field("load_tunnel_max", 7, 132, 1.0d, 0.0d, "", false, uint16Type));
        g.g(new Field("load_tunnel_overreaching", 8, 132, 1.0d, 0.0d, "", false, uint16Type));
        Profile.Type trainingHistoryVO2MaxTrendSportType = Profile.Type.TRAINING_HISTORY_VO2MAX_TREND_SPORT;
        g.g(new Field("fitness_trend_sport", 9, 0, 1.0d, 0.0d, "", false, trainingHistoryVO2MaxTrendSportType));
        Profile.Type trainingStatusFeedbackPhraseType = Profile.Type.TRAINING_STATUS_FEEDBACK_PHRASE;
        // The feedback phrase fields 10 and 11 use different profile types, so their values come
        // from separate enums and are not interchangeable.
        g.g(new Field("training_status_feedback_phrase", 10, 0, 1.0d, 0.0d, "", false, trainingStatusFeedbackPhraseType));
        Profile.Type trainingStatus2FeedbackPhraseType = Profile.Type.TRAINING_STATUS_2_FEEDBACK_PHRASE;
        g.g(new Field("training_status_2_feedback_phrase", 11, 0, 1.0d, 0.0d, "", false, trainingStatus2FeedbackPhraseType));
        Profile.Type checksumType = Profile.Type.CHECKSUM;
        g.g(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, checksumType));
        Profile.Type byteType = Profile.Type.BYTE;
        g.g(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, byteType));
    }
}
