/*
 * Gives every listed Symbol a fixed integer code and builds the reverse table from code back to
 * Symbol. symbolCode is the single source of the pairs. codeToSymbol is computed once, when this
 * file's top-level state is first initialized, by calling symbolCode on each value of
 * Symbol.values(), so both directions come from the same pairs without a second hand-kept table.
 * Lookups in codeToSymbol return null for any integer that no branch produces.
 */
package app.display

import com.garmin.explore.assets.Symbol
import com.garmin.explore.assets.Symbol.*

val codeToSymbol: Map<Int, Symbol> = Symbol.values().associateBy { symbolCode(it) }

/**
 * Maps one Symbol to its code with a when over the constants. Any constant without a branch
 * reaches the else branch and throws NoWhenBranchMatchedException. Because codeToSymbol calls this
 * for every Symbol value, such a constant makes the whole map's initialization fail, not just a
 * single lookup.
 */
@Suppress("CyclomaticComplexMethod", "KotlinRedundantDiagnosticSuppress", "LongMethod")
fun symbolCode(symbol: Symbol): Int = when (symbol) {
    // Worked example: symbolCode(AIRPORT) returns 0x4000, which is 16384 in decimal, and
    // codeToSymbol[16384] returns AIRPORT.
    AIRPORT -> 0x4000
    ALERT -> 0x2103
    AMUSE_PK -> 0x200C
    ANCHOR -> 0x0000
    ARROW_DOWN -> 0x211C
    ARROW_DOWN_LEFT -> 0x211D
    ARROW_DOWN_RIGHT -> 0x211B
    ARROW_LEFT -> 0x211E
    ARROW_RIGHT -> 0x211A
    ARROW_UP -> 0x2118
    ARROW_UP_LEFT -> 0x211F
    ARROW_UP_RIGHT -> 0x2119
    ATV -> 0x20AC
    BADGE -> 0x2039
    BALL -> 0x00A9
    BEACH -> 0x2034
    BELL -> 0x0001
    BIG_GAME -> 0x20AD
    BIKE_TRAIL -> 0x2065
    BINOCULARS -> 0x2107
    BLIND -> 0x20AE
    BLOOD -> 0x20AF
    BLUE_1 -> 0x2096
    BLUE_2 -> 0x2097
    BLUE_3 -> 0x2098
    BLUE_4 -> 0x2099
    BLUE_BLOCK -> 0x2062
    BLUE_CIRCLE -> 0x2068
    BLUE_FLAG -> 0x205C
    BLUE_PIN -> 0x205F
    BLUE_TRIANGLE -> 0x209F
    BOAT_RAMP -> 0x0096
    BOWLING -> 0x200D
    BRIDGE -> 0x2029
    BUILDING -> 0x202A
    // Each code should appear on only one branch. codeToSymbol is built with associateBy, which
    // keeps whichever constant comes later in Symbol.values() when two share a code, so the
    // earlier constant could no longer be found by its code.
    BUOY_AMBER -> 0x0016
    BUOY_BLACK -> 0x0017
    BUOY_BLUE -> 0x0018
    BUOY_GREEN -> 0x0019
    BUOY_GREEN_RED -> 0x001A
    BUOY_GREEN_WHITE -> 0x001B
    BUOY_ORANGE -> 0x001C
    BUOY_RED -> 0x001D
    BUOY_RED_GREEN -> 0x001E
    BUOY_RED_WHITE -> 0x001F
    BUOY_VIOLET -> 0x0020
    BUOY_WHITE -> 0x0021
    BUOY_WHITE_GREEN -> 0x0022
    BUOY_WHITE_RED -> 0x0023
    CAMP -> 0x0097
    CAMP_FIRE -> 0x2106
    CANOE -> 0x2109
    CAR -> 0x00AA
    CARRNTL -> 0x200E
    CAR_REPAIR -> 0x200F
    CEMETERY -> 0x202B
    CHURCH -> 0x202C
    CIRCLE_X -> 0x00B3
    CIRCLE_YELLOW -> 0x00DF
    CIVIL -> 0x202D
    CONTROLLED -> 0x00A5
    COVER -> 0x20B0
    COVEY -> 0x20B1
    CREEK_CROSSING -> 0x2110
    CROSSING -> 0x202E
    CROSS_RED -> 0x2122
    DAM -> 0x00A4
    DANGER -> 0x00A6
    DEER -> 0x00AB
    DEER_SIGN_RUB -> 0x2112
    DEER_SIGN_SCRAPE -> 0x2111
    DIVE1 -> 0x0004
    DIVE2 -> 0x0005
    DOLLAR -> 0x0006
    DRINKING_WATER -> 0x009A
    ELK -> 0x2113
    ELK_WALLOW -> 0x2114
    EXIT_SIGN -> 0x2123
    FASTFOOD -> 0x2010
    FHS_FACILITY -> 0x00B5
    FIRST_AID -> 0x009C
    FISH -> 0x0007
    FITNESS -> 0x2011
    FLAG_USA -> 0x2125
    FLAG_YELLOW -> 0x00DD
    FOOD_ASIAN -> 0x20A7
    FOOD_DELI -> 0x20A8
    FOOD_ITALIAN -> 0x20A9
    FOOD_SEAFOOD -> 0x20AA
    FOOD_SOURCE -> 0x20B2
    FOOD_STEAK -> 0x20AB
    FOREST -> 0x2035
    FUEL -> 0x0008
    FURBEARER -> 0x20B3
    GASPLUS -> 0x201C
    GEOCACHE -> 0x203F
    GEOCACHE_FND -> 0x2040
    GLIDER -> 0x4009
    GOLF -> 0x2005
    GREEN_BLOCK -> 0x2063
    GREEN_CIRCLE -> 0x2067
    GREEN_FLAG -> 0x205D
    GREEN_PIN -> 0x2060
    GREEN_TRIANGLE -> 0x20A0
    HEART -> 0x212A
    HORN -> 0x0009
    HORSE_TRACKS -> 0x210D
    HOUSE -> 0x000A
    HUNTING -> 0x210C
    ICESKATE -> 0x203C
    INFO -> 0x009D
    KAYAK -> 0x2108
    KNIFE -> 0x000B
    LARGE_CITY -> 0x2008
    LIGHT -> 0x000C
    LIGHTHOUSE -> 0x210F
    LODGE -> 0x20B4
    LODGING -> 0x00AD
    MARINA -> 0x00BF
    MEDIUM_CITY -> 0x2007
    MINE -> 0x00AE
    MOB -> 0x0015
    MOVIE -> 0x2012
    MUG -> 0x000D
    MUSEUM -> 0x2013
    OIL_FIELD -> 0x2032
    // The code is a plain Int compared by value, so looking up 0x400B or 16395 in codeToSymbol
    // reaches the same entry, PARACHUTE_AREA.
    PARACHUTE_AREA -> 0x400B
    PARK -> 0x009F
    PARKING -> 0x009E
    PERSON -> 0x2126
    PHARMACY -> 0x2014
    PICNIC -> 0x00A0
    PIN_YELLOW -> 0x00DC
    PIZZA -> 0x2015
    POST_OFFICE -> 0x2016
    PRIVATE -> 0x4005
    RBCN -> 0x0025
    RED_A -> 0x2075
    RED_B -> 0x2076
    RED_BLOCK -> 0x2064
    RED_C -> 0x2077
    RED_CIRCLE -> 0x2066
    RED_D -> 0x2078
    RED_FLAG -> 0x205E
    RED_PIN -> 0x2061
    RED_TRIANGLE -> 0x20A1
    RESTRICTED -> 0x00A7
    RESTROOMS -> 0x0098
    ROCKS -> 0x00D8
    RV_PARK -> 0x2017
    SCENIC -> 0x00A1
    SCHOOL -> 0x2018
    SHED_ANTLERS -> 0x2115
    SHELTER -> 0x210A
    SHIPWRECK -> 0x0013
    SHOPPING_CENTER -> 0x00AC
    SHORT_GRASS -> 0x2121
    SHORT_TOWER -> 0x4008
    SHOWERS -> 0x0099
    SKULL -> 0x000E
    SMALL_CITY -> 0x2006
    SMALL_GAME -> 0x20B5
    SM_BLUE_CIRCLE -> 0x2102
    SM_GREEN_CIRCLE -> 0x2101
    SM_RED_CIRCLE -> 0x20FF
    SM_YELLOW_CIRCLE -> 0x2100
    SNOWSKI -> 0x203B
    SNOW_MOBILE -> 0x2104
    SQUARE_YELLOW -> 0x00E0
    STADIUM -> 0x2019
    STAR -> 0x2129
    STOP -> 0x00D9
    STORE -> 0x201A
    ST_INT -> 0x201F
    SUMMIT -> 0x2036
    SWIMMING -> 0x00A3
    TALL_GRASS -> 0x2120
    TALL_TOWER -> 0x4007
    TELEPHONE -> 0x009B
    THEATER -> 0x201D
    TOLL_BOOTH -> 0x2023
    TRACKS -> 0x20B6
    TRACKS_DEER -> 0x2127
    TRACKS_TURKEY -> 0x2128
    TRAFFIC_LIGHT -> 0x2124
    TRAIL_HEAD -> 0x00AF
    TREE -> 0x210E
    TREE_QUARRY -> 0x20B7
    TREE_STAND -> 0x20B8
    TRUCK -> 0x20B9
    TRUCK_STOP -> 0x00B0
    TUNNEL -> 0x2033
    TURKEY -> 0x2116
    ULTRALIGHT -> 0x400A
    UPLAND_GAME -> 0x20BA
    WATERFOWL -> 0x20BB
    WATER_SKIING -> 0x00A2
    WATER_SOURCE -> 0x20BC
    WBUOY -> 0x0011
    WEIGH_STATION -> 0x2022
    WIND_TURBINE -> 0x2105
    WRECKER -> 0x203D
    XERO_CAMERA -> 0x2117
    XSKI -> 0x210B
    YELLOW_TRIANGLE -> 0x00E1
    // The order of branches has no effect on results, since each one matches a single constant. A
    // new Symbol constant needs its own branch placed anywhere above the else, or building
    // codeToSymbol will throw.
    ZOO -> 0x201B
    else -> throw NoWhenBranchMatchedException()
}
