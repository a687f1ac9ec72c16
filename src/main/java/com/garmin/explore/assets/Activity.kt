package com.garmin.explore.assets

/**
 * The activity a line or track was recorded as, stored as a sport and a sub-sport code. The codes
 * are the values of the FIT file format's sport and sub_sport types, in which lines and tracks
 * are written; a sub-sport of 0 is the sport's generic form. Two constants have no FIT value, and
 * their sub-sports are chosen as noted on them, from values no other constant of their sport uses.
 */
enum class Activity(val sport: Int, val subSport: Int) {
    GENERIC(0, 0),
    RUNNING(1, 0),
    SWIMMING_POOL(5, 17),
    CYCLING_ROAD(2, 7),
    WALKING(11, 0),
    CROSS_COUNTRY_SKIING(12, 0),
    ALPINE_SKIING(13, 0),
    BACKCOUNTRY_SKIING(13, 37),
    KAYAKING(41, 0),
    ROWING(15, 0),
    MULTISPORT(18, 0),
    TACTICAL(45, 0),
    JUMPMASTER(46, 0),
    GOLF(25, 0),
    BOATING(23, 0),
    WINDSURFING(43, 0),
    MOUNTAINEERING(16, 0),
    CYCLING_CYCLOCROSS(2, 11),
    EBIKING_MOUNTAIN(2, 47),
    SURFING(38, 0),
    SWIMMING_OPEN_WATER(5, 18),
    CYCLING_GRAVEL_BIKING(2, 46),
    EBIKING_FITNESS(2, 28),
    SNOWBOARDING(14, 0),
    RUNNING_TRAIL(1, 3),
    BOXING(47, 0),
    SNOWSHOEING(35, 0),
    CYCLING_MOUNTAIN(2, 8),
    CYCLING_INDOOR(2, 6),
    CYCLING_COMMUTING(2, 48),
    RUNNING_TREADMILL(1, 1),
    STAND_UP_PADDLEBOARDING(37, 0),
    TRAINING_CARDIO(10, 26),
    TRAINING_YOGA(10, 43),
    FLYING(20, 0),

    /** Hunting with dogs: FIT has no sub-sport for it; 1 is the first one hunting leaves free. */
    HUNTING_WITH_DOGS(28, 1),
    HUNTING(28, 0),
    CROSS_COUNTRY_SKYING_SKATE(12, 42),
    EQUIPMENT_ELLIPTICAL(4, 15),
    EQUIPMENT_STAIR_CLIMBING(4, 16),
    FLOOR_CLIMBING(48, 0),
    HIKING(17, 0),
    RUNNING_TRACK(1, 4),
    RUNNING_INDOOR(1, 45),
    CYCLING(2, 0),
    TRAINING_STRENGTH(10, 20),
    ROWING_INDOOR(4, 14),
    HORSEBACK_RIDING(27, 0),
    CYCLING_DOWNHILL(2, 9),
    EBIKING(21, 0),

    /** The stopwatch: FIT has no sub-sport for it; 1 is the first one generic leaves free. */
    STOPWATCH(0, 1),
    SWIMMING(5, 0),
    GENERIC_TRACK_ME(0, 51),
    GENERIC_NAVIGATE(0, 50),
    SAILING(32, 0),
    ULTRA_RUN(1, 67),
    KITESURFING(44, 0);

    companion object {
        /** The activity stored as [sport] and [subSport], or null when no activity has them. */
        @JvmStatic
        fun fromSport(sport: Int, subSport: Int): Activity? =
            entries.firstOrNull { it.sport == sport && it.subSport == subSport }

        /** The activity of a line that names none, as the callers' own fallbacks use: GENERIC. */
        @JvmStatic
        fun defaultActivity(): Activity = GENERIC
    }
}
