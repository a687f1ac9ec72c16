/*
 * Holds fixed, ordered groups of Symbol values, one public static list per category (general,
 * outdoor, hunting, marine, landmark, road, buoy, facility, food and entertainment), and a static
 * getter for each. Lists are built once when the class is initialised and are shared by every
 * caller, so a caller reading a field and a caller using its getter see the same list object. A
 * Symbol may sit in several groups: GOLF is in the general, outdoor and food and entertainment
 * lists, and CAMP is in the outdoor, hunting and marine lists.
 */
package app.display;

import com.garmin.explore.assets.Symbol;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Every member is static, so the lists and getters are reached through the class name and no
 * instance is needed.
 */
public abstract class ChainStep {

    /**
     * Element order is the order written here, so index 0 is BLUE_FLAG. The first three rows each
     * run blue, green, red, yellow and then one extra symbol, so a change to a row shifts the
     * index of every later element.
     */
    public static final List<Symbol> generalSymbols = CollectionsKt.listOf(new Symbol[]{Symbol.BLUE_FLAG, Symbol.GREEN_FLAG, Symbol.RED_FLAG, Symbol.FLAG_YELLOW, Symbol.CIVIL,

            Symbol.BLUE_PIN, Symbol.GREEN_PIN, Symbol.RED_PIN, Symbol.PIN_YELLOW, Symbol.GOLF,

            Symbol.BLUE_BLOCK, Symbol.GREEN_BLOCK, Symbol.RED_BLOCK, Symbol.SQUARE_YELLOW, Symbol.STADIUM,

            Symbol.BUOY_BLUE, Symbol.BUOY_GREEN, Symbol.BUOY_RED, Symbol.BUOY_WHITE, Symbol.BUOY_AMBER, Symbol.BUOY_BLACK, Symbol.BUOY_ORANGE, Symbol.BUOY_VIOLET,

            Symbol.SMALL_CITY, Symbol.MEDIUM_CITY, Symbol.LARGE_CITY, Symbol.CROSSING, Symbol.HOUSE, Symbol.FHS_FACILITY, Symbol.LODGE, Symbol.MUSEUM,

            Symbol.RED_TRIANGLE, Symbol.YELLOW_TRIANGLE, Symbol.GREEN_TRIANGLE, Symbol.BLUE_TRIANGLE,

            Symbol.RED_CIRCLE, Symbol.CIRCLE_YELLOW, Symbol.GREEN_CIRCLE, Symbol.BLUE_CIRCLE, Symbol.SM_RED_CIRCLE, Symbol.SM_YELLOW_CIRCLE, Symbol.SM_GREEN_CIRCLE, Symbol.SM_BLUE_CIRCLE,

            Symbol.RED_A, Symbol.RED_B, Symbol.RED_C, Symbol.RED_D, Symbol.BLUE_1, Symbol.BLUE_2, Symbol.BLUE_3, Symbol.BLUE_4, Symbol.CIRCLE_X,

            Symbol.ARROW_UP, Symbol.ARROW_UP_RIGHT, Symbol.ARROW_RIGHT, Symbol.ARROW_DOWN_RIGHT, Symbol.ARROW_DOWN, Symbol.ARROW_DOWN_LEFT, Symbol.ARROW_LEFT, Symbol.ARROW_UP_LEFT,

            Symbol.PERSON, Symbol.STAR, Symbol.HEART});



    /**
     * Holds outdoor recreation symbols. SNOW_MOBILE, KAYAK, CANOE and HORSE_TRACKS also appear in
     * the road list, so an edit to these entries should be checked against both groups.
     */
    public static final List<Symbol> outdoorSymbols = CollectionsKt.listOf(new Symbol[]{Symbol.CAMP, Symbol.TRAIL_HEAD, Symbol.PARK, Symbol.FOREST, Symbol.SUMMIT, Symbol.FISH, Symbol.GEOCACHE, Symbol.GEOCACHE_FND, Symbol.PICNIC,

            Symbol.RESTROOMS, Symbol.SHOWERS, Symbol.BEACH, Symbol.RV_PARK,
            Symbol.SCENIC, Symbol.SNOWSKI, Symbol.XSKI, Symbol.SWIMMING, Symbol.WATER_SKIING, Symbol.GOLF,

             Symbol.BIKE_TRAIL, Symbol.DRINKING_WATER, Symbol.TUNNEL,

            Symbol.PARACHUTE_AREA, Symbol.GLIDER, Symbol.ULTRALIGHT, Symbol.SNOW_MOBILE,

             Symbol.SHELTER, Symbol.CAMP_FIRE, Symbol.BINOCULARS,

             Symbol.KAYAK, Symbol.CANOE,

             Symbol.HORSE_TRACKS, Symbol.TREE, Symbol.SHORT_GRASS, Symbol.TALL_GRASS});



    /**
     * Holds hunting symbols. It also contains LODGE, CAMP and TRUCK, which appear in other groups,
     * so it does not partition the symbols.
     */
    public static final List<Symbol> huntingSymbols = CollectionsKt.listOf(new Symbol[]{Symbol.UPLAND_GAME, Symbol.WATERFOWL, Symbol.FURBEARER, Symbol.SMALL_GAME, Symbol.BIG_GAME, Symbol.COVEY, Symbol.COVER, Symbol.TREE_QUARRY, Symbol.WATER_SOURCE,

            Symbol.FOOD_SOURCE, Symbol.TRACKS, Symbol.BLOOD, Symbol.TRUCK, Symbol.ATV, Symbol.LODGE, Symbol.CAMP, Symbol.BLIND,

            Symbol.TREE_STAND, Symbol.HUNTING, Symbol.XERO_CAMERA, Symbol.CREEK_CROSSING,

            Symbol.DEER_SIGN_SCRAPE, Symbol.DEER_SIGN_RUB, Symbol.ELK, Symbol.ELK_WALLOW,

            Symbol.SHED_ANTLERS, Symbol.TURKEY, Symbol.TRACKS_DEER, Symbol.TRACKS_TURKEY});



    /**
     * Holds marine symbols. It shares LIGHTHOUSE, RBCN, HORN, LIGHT and WBUOY with the buoy list,
     * and KAYAK and CANOE with the outdoor and road lists.
     */
    public static final List<Symbol> marineSymbols = CollectionsKt.listOf(new Symbol[]{Symbol.ANCHOR, Symbol.FISH, Symbol.MOB, Symbol.DIVE1, Symbol.DIVE2, Symbol.BEACH, Symbol.SKULL, Symbol.LIGHT, Symbol.WBUOY, Symbol.SHIPWRECK,

             Symbol.RBCN,Symbol.HORN, Symbol.CONTROLLED, Symbol.RESTRICTED, Symbol.DANGER,

            Symbol.KNIFE,Symbol.BRIDGE,Symbol.DAM, Symbol.SWIMMING, Symbol.BOAT_RAMP, Symbol.WATER_SKIING, Symbol.RESTROOMS,

            Symbol.FUEL, Symbol.CAMP, Symbol.MARINA,

             Symbol.LIGHTHOUSE,

             Symbol.KAYAK, Symbol.CANOE});



    /**
     * Holds landmark symbols. These are structures and fixed features, with some overlap with the
     * marine and road groups (BRIDGE, HORN, RBCN, CROSSING).
     */
    public static final List<Symbol> landmarkSymbols = CollectionsKt.listOf(new Symbol[]{Symbol.HOUSE, Symbol.FHS_FACILITY, Symbol.BUILDING, Symbol.CHURCH, Symbol.CEMETERY, Symbol.HORN, Symbol.TALL_TOWER, Symbol.SHORT_TOWER,

            Symbol.RBCN, Symbol.OIL_FIELD, Symbol.MINE, Symbol.DRINKING_WATER,

            Symbol.SCHOOL, Symbol.CROSSING, Symbol.CIVIL,

             Symbol.BRIDGE, Symbol.BADGE, Symbol.BELL,

            Symbol.LIGHTHOUSE, Symbol.WIND_TURBINE, Symbol.ROCKS});



    /**
     * Holds road symbols. It mixes vehicle services with general markers such as PERSON, STAR and
     * CROSS_RED, so it is not limited to road features.
     */
    public static final List<Symbol> roadSymbols = CollectionsKt.listOf(new Symbol[]{Symbol.CAR, Symbol.CARRNTL, Symbol.CAR_REPAIR, Symbol.FUEL, Symbol.GASPLUS, Symbol.WEIGH_STATION, Symbol.AIRPORT, Symbol.PRIVATE, Symbol.SCHOOL, Symbol.TRUCK_STOP, Symbol.WRECKER,

             Symbol.TUNNEL, Symbol.TOLL_BOOTH, Symbol.RESTROOMS, Symbol.KNIFE, Symbol.LODGING,

            Symbol.CROSSING,Symbol.BRIDGE,

            Symbol.PARKING, Symbol.CIRCLE_X, Symbol.INFO,

           Symbol.ALERT, Symbol.ST_INT, Symbol.SNOW_MOBILE, Symbol.KAYAK, Symbol.CANOE, Symbol.HORSE_TRACKS,

            Symbol.STOP, Symbol.TRAFFIC_LIGHT, Symbol.EXIT_SIGN, Symbol.FLAG_USA, Symbol.PERSON, Symbol.STAR, Symbol.CROSS_RED});



    /**
     * Holds 19 symbols: fourteen BUOY_ values followed by five other navigation aids. It contains
     * all eight single-colour buoys in the general list (BLUE, GREEN, RED, WHITE, AMBER, BLACK,
     * ORANGE, VIOLET). It also adds the two-colour variants, which appear in no other list here.
     */
    public static final List<Symbol> buoySymbols = CollectionsKt.listOf(new Symbol[]{

            Symbol.BUOY_AMBER, Symbol.BUOY_BLACK, Symbol.BUOY_BLUE,

         Symbol.BUOY_GREEN_WHITE, Symbol.BUOY_GREEN, Symbol.BUOY_GREEN_RED,

         Symbol.BUOY_ORANGE, Symbol.BUOY_RED_GREEN, Symbol.BUOY_RED_WHITE, Symbol.BUOY_RED, Symbol.BUOY_VIOLET,

         Symbol.BUOY_WHITE, Symbol.BUOY_WHITE_GREEN, Symbol.BUOY_WHITE_RED,



            Symbol.WBUOY, Symbol.RBCN, Symbol.HORN, Symbol.LIGHT, Symbol.LIGHTHOUSE});



    /**
     * Holds facility symbols. These cover public amenities and safety markers, and several of them
     * also belong to the road and food and entertainment lists.
     */
    public static final List<Symbol> facilitySymbols = CollectionsKt.listOf(new Symbol[]{Symbol.SHOPPING_CENTER, Symbol.PICNIC, Symbol.TELEPHONE, Symbol.AIRPORT, Symbol.RESTROOMS,

            Symbol.INFO,  Symbol.KNIFE,  Symbol.LODGING, Symbol.SHOWERS, Symbol.BOAT_RAMP, Symbol.WATER_SKIING, Symbol.SWIMMING,

             Symbol.FITNESS, Symbol.ICESKATE, Symbol.FIRST_AID, Symbol.PHARMACY,

            Symbol.PARKING, Symbol.CROSSING, Symbol.TRAIL_HEAD, Symbol.BIKE_TRAIL,

             Symbol.SKULL, Symbol.SNOWSKI, Symbol.XSKI, Symbol.BRIDGE, Symbol.DAM, Symbol.CIRCLE_X, Symbol.ST_INT,

            Symbol.HUNTING,

            Symbol.STOP, Symbol.CROSS_RED, Symbol.PERSON, Symbol.HEART, Symbol.EXIT_SIGN, Symbol.TRAFFIC_LIGHT});



    /**
     * Holds food and entertainment symbols. The list starts with fuel and money, then food types,
     * and then venues such as THEATER, ZOO and STADIUM.
     */
    public static final List<Symbol> foodEntertainmentSymbols = CollectionsKt.listOf(new Symbol[]{Symbol.FUEL,Symbol.GASPLUS,Symbol.DOLLAR, Symbol.MUG, Symbol.STORE, Symbol.MOVIE,

           Symbol.FASTFOOD, Symbol.PIZZA, Symbol.KNIFE,

            Symbol.FOOD_ASIAN, Symbol.FOOD_DELI,

            Symbol.FOOD_ITALIAN, Symbol.FOOD_SEAFOOD, Symbol.FOOD_STEAK,

            Symbol.LODGING, Symbol.SHOPPING_CENTER, Symbol.AIRPORT, Symbol.PRIVATE, Symbol.FITNESS,

             Symbol.THEATER, Symbol.FIRST_AID, Symbol.PHARMACY,

            Symbol.POST_OFFICE, Symbol.MUSEUM, Symbol.GOLF, Symbol.BALL, Symbol.BOWLING,Symbol.AMUSE_PK, Symbol.STADIUM,

            Symbol.ZOO,

            Symbol.INFO, Symbol.ALERT, Symbol.LIGHTHOUSE, Symbol.BINOCULARS,

             Symbol.CEMETERY, Symbol.CROSS_RED, Symbol.FLAG_USA});

    /**
     * Returns the same object as the public field, not a copy. The raw List return type means
     * callers get elements typed as Object unless they cast to Symbol.
     */
    public static final List getBuoySymbols() {
        return buoySymbols;
    }

    public static final List getOutdoorSymbols() {
        return outdoorSymbols;
    }

    public static final List getFoodEntertainmentSymbols() {
        return foodEntertainmentSymbols;
    }

    public static final List getFacilitySymbols() {
        return facilitySymbols;
    }

    public static final List getRoadSymbols() {
        return roadSymbols;
    }

    public static final List getLandmarkSymbols() {
        return landmarkSymbols;
    }

    public static final List getHuntingSymbols() {
        return huntingSymbols;
    }

    /**
     * Returns the general list, which is the only group containing the flag, pin, block, triangle,
     * circle, letter, number and arrow markers.
     */
    public static final List getGeneralSymbols() {
        return generalSymbols;
    }

    /**
     * Like the other getters, returns the shared marine list itself, so the category a caller sees
     * depends only on which getter it calls.
     */
    public static final List getMarineSymbols() {
        return marineSymbols;
    }
}
