package com.garmin.fit;

/**
 * Definition of the sport message (number 12).
 */
public class SportMesg extends Mesg {

    /**
     * Built once when the class initialises; all users share this single sport definition.
     */
    public static final Mesg mesg = createMesg();

    /**
     * The parameter shadows the static definition, so super receives the caller's message.
     */
    public SportMesg(Mesg mesg) {
        super(mesg);
    }

    /**
     * Fields are passed to mesg.g in listed order, with checksum and pad last despite their higher
     * numbers.
     */
    private static Mesg createMesg() {
        Mesg mesg = new Mesg("sport", 12);

        Field field;

        // Field 0 - Type: SPORT, Scale: 1.0, Offset: 0.0
        field = new Field("sport", 0, 0, 1,  0, "", false, Profile.Type.SPORT);
        mesg.g(field);

        // Field 1 - Type: SUB_SPORT, Scale: 1.0, Offset: 0.0
        field = new Field("sub_sport", 1, 0, 1,  0, "", false, Profile.Type.SUB_SPORT);
        mesg.g(field);

        // Field 3 - Type: STRING, Scale: 1.0, Offset: 0.0
        field = new Field("name", 3, 7, 1,  0, "", false, Profile.Type.STRING);
        mesg.g(field);

        // Field 4 - Type: CALORIE_SOURCES, Scale: 1.0, Offset: 0.0
        field = new Field("calorie_sources", 4, 132, 1,  0, "", false, Profile.Type.CALORIE_SOURCES);
        mesg.g(field);

        // Field 5 - Type: BOOL, Scale: 1.0, Offset: 0.0
        field = new Field("enabled", 5, 0, 1,  0, "", false, Profile.Type.BOOL);
        mesg.g(field);

        // Field 6 - Type: SPORT_EVENT, Scale: 1.0, Offset: 0.0
        field = new Field("sport_event", 6, 0, 1,  0, "", false, Profile.Type.SPORT_EVENT);
        mesg.g(field);

        // Field 7 - Type: UINT8, Scale: 1.0, Offset: 0.0
        field = new Field("background_index", 7, 2, 1,  0, "", false, Profile.Type.UINT8);
        mesg.g(field);

        // Field 8 - Type: UINT8, Scale: 1.0, Offset: 0.0
        field = new Field("current_map_profile", 8, 2, 1,  0, "", false, Profile.Type.UINT8);
        mesg.g(field);

        // Field 9 - Type: UINT8, Scale: 1.0, Offset: 0.0
        field = new Field("current_routing_profile", 9, 2, 1,  0, "", false, Profile.Type.UINT8);
        mesg.g(field);

        // Field 10 - Type: UINT8, Scale: 1.0, Offset: 0.0
        field = new Field("color", 10, 2, 1,  0, "", false, Profile.Type.UINT8);
        mesg.g(field);

        // Field 11 - Type: BOOL, Scale: 1.0, Offset: 0.0
        field = new Field("high_contrast", 11, 0, 1,  0, "", false, Profile.Type.BOOL);
        mesg.g(field);

        // Field 12 - Type: ACTIVITY_PROFILE_INDEX, Scale: 1.0, Offset: 0.0
        field = new Field("activity_profile_index", 12, 2, 1,  0, "", false, Profile.Type.ACTIVITY_PROFILE_INDEX);
        mesg.g(field);

        // Field 13 - Type: BOOL, Scale: 1.0, Offset: 0.0
        field = new Field("auto_lock_enabled", 13, 0, 1,  0, "", false, Profile.Type.BOOL);
        mesg.g(field);

        // Field 14 - Type: UINT8, Scale: 1.0, Offset: 0.0
        field = new Field("auto_activity_start_threshold", 14, 2, 1,  0, "minutes", false, Profile.Type.UINT8);
        mesg.g(field);

        // Field 15 - Type: BOOL, Scale: 1.0, Offset: 0.0
        field = new Field("popularity_routing_enabled", 15, 0, 1,  0, "", false, Profile.Type.BOOL);
        mesg.g(field);

        // Field 16 - Type: BOOL, Scale: 1.0, Offset: 0.0
        field = new Field("force_display_on_in_activity", 16, 0, 1,  0, "", false, Profile.Type.BOOL);
        mesg.g(field);

        // Field 17 - Type: NAVIGATION_PROMPT_MODE, Scale: 1.0, Offset: 0.0
        field = new Field("navigation_prompt_mode", 17, 0, 1,  0, "", false, Profile.Type.NAVIGATION_PROMPT_MODE);
        mesg.g(field);

        // Field 18 - Type: BOOL, Scale: 1.0, Offset: 0.0
        field = new Field("sharp_bend_warnings_enabled", 18, 0, 1,  0, "", false, Profile.Type.BOOL);
        mesg.g(field);

        // Field 19 - Type: APP_OPTIONS_ITEM, Scale: 1.0, Offset: 0.0
        field = new Field("recent_app_options_items", 19, 0, 1,  0, "", false, Profile.Type.APP_OPTIONS_ITEM);
        mesg.g(field);

        // Field 20 - Type: TRAINING_PAGE_VISIBILITY_CONDITION_TYPE, Scale: 1.0, Offset: 0.0
        field = new Field("visibility_conditions_key", 20, 0, 1,  0, "", false, Profile.Type.TRAINING_PAGE_VISIBILITY_CONDITION_TYPE);
        mesg.g(field);

        // Field 21 - Type: BOOL, Scale: 1.0, Offset: 0.0
        field = new Field("workout_videos_enabled", 21, 0, 1,  0, "", false, Profile.Type.BOOL);
        mesg.g(field);

        // Field 22 - Type: BOOL, Scale: 1.0, Offset: 0.0
        field = new Field("high_traffic_warnings_enabled", 22, 0, 1,  0, "", false, Profile.Type.BOOL);
        mesg.g(field);

        // Field 252 - Type: CHECKSUM, Scale: 1.0, Offset: 0.0
        field = new Field("checksum", 252, 2, 1,  0, "", false, Profile.Type.CHECKSUM);
        mesg.g(field);

        // Field 251 - Type: BYTE, Scale: 1.0, Offset: 0.0
        field = new Field("pad", 251, 13, 1,  0, "", false, Profile.Type.BYTE);
        mesg.g(field);

        return mesg;
    }

}
