/*
 * Converts between Symbol values and the readable labels shown for them, in both directions.
 * symbolToLabel gives each Symbol one label string, and labelToSymbol reads a label back,
 * returning null for text it does not know. The two tables are kept by hand in the same order and
 * grouping. A Symbol passed through symbolToLabel and then labelToSymbol comes back unchanged only
 * while both tables hold the same text for it. No state is shared, so the two lookups can be
 * called in any order.
 */
package app.display

import com.garmin.explore.assets.Symbol

/**
 * Extension on Symbol that returns its display label. Several labels name what the symbol marks
 * rather than echoing the constant, so callers cannot build a label from the constant name. For
 * example, DOLLAR gives "Bank" and KNIFE gives "Restaurant".
 */
fun Symbol.symbolToLabel(): String {
    // This when is used as an expression with no else branch, so the compiler demands a branch for
    // every Symbol case. Adding a case to Symbol stops this file compiling until a label is added
    // here. The same string also needs adding to labelToSymbol below, or the new label will not
    // read back.
    return when(this) {
        // Labels must stay distinct across all branches. labelToSymbol matches on the text alone
        // and takes the first equal branch, so two Symbols sharing a label would make one come
        // back as the other.
        Symbol.BINOCULARS -> "Binoculars"
        Symbol.CAMP_FIRE -> "Camp Fire"
        Symbol.CANOE -> "Canoe"
        Symbol.KAYAK -> "Kayak"
        Symbol.SHELTER -> "Shelter"
        // The label keeps this exact spelling and capitalization. The reverse lookup compares
        // strings case-sensitively, so it must use the identical text.
        Symbol.XSKI -> "XSki"

        Symbol.HUNTING -> "Hunting"
        // The label says Trail while the constant says TRACKS. The reverse table maps "Horse
        // Trail", so only this exact wording reads back as HORSE_TRACKS.
        Symbol.HORSE_TRACKS -> "Horse Trail"
        Symbol.TREE -> "Tree"

        Symbol.LIGHTHOUSE -> "Lighthouse"

        // hunting
        Symbol.HEART -> "Heart"
        Symbol.ATV -> "ATV"
        Symbol.BIG_GAME -> "Big Game"
        Symbol.BLIND -> "Blind"
        // BLOOD becomes "Blood Trail". Traced back, "Blood Trail" hits its branch in labelToSymbol
        // and returns BLOOD, which is the round trip every entry here depends on.
        Symbol.BLOOD -> "Blood Trail"
        Symbol.COVER -> "Cover"
        Symbol.COVEY -> "Covey"
        Symbol.FOOD_SOURCE -> "Food Source"
        Symbol.FURBEARER -> "Furbearer"
        Symbol.LODGE -> "Lodge"
        Symbol.SMALL_GAME -> "Small Game"
        // TRACKS is labelled "Animal Tracks", unlike "Turkey Tracks" and "Deer Tracks" given to
        // TRACKS_TURKEY and TRACKS_DEER below. The three texts differ, so each reads back to its
        // own constant.
        Symbol.TRACKS -> "Animal Tracks"
        // The label reads "Treed" while the constant reads TREE_QUARRY, so text built from the
        // name would not match the reverse table.
        Symbol.TREE_QUARRY -> "Treed Quarry"
        Symbol.TREE_STAND -> "Tree Stand"
        Symbol.TRUCK -> "Truck"
        Symbol.UPLAND_GAME -> "Upland Game"
        Symbol.WATERFOWL -> "Waterfowl"
        Symbol.WATER_SOURCE -> "Water Source"

        Symbol.CREEK_CROSSING -> "Creek Crossing"

        // The parentheses are part of the label text. labelToSymbol must carry them exactly the
        // same for the lookup to succeed.
        Symbol.DEER_SIGN_SCRAPE -> "Deer Sign (Scrape)"
        Symbol.DEER_SIGN_RUB -> "Deer Sign (Rub)"
        Symbol.ELK -> "Elk"
        Symbol.ELK_WALLOW -> "Elk Wallow"
        Symbol.SHED_ANTLERS -> "Shed (Antlers)"
        Symbol.TURKEY -> "Turkey"
        Symbol.TRACKS_TURKEY -> "Turkey Tracks"
        Symbol.TRACKS_DEER -> "Deer Tracks"

        // Photo
        Symbol.XERO_CAMERA -> "Xero Camera"

        // Waypoint
        Symbol.ARROW_UP -> "Arrow Up"
        Symbol.ARROW_UP_RIGHT -> "Arrow Up Right"
        Symbol.ARROW_RIGHT -> "Arrow Right"
        Symbol.ARROW_DOWN_RIGHT -> "Arrow Down Right"
        Symbol.ARROW_DOWN -> "Arrow Down"
        Symbol.ARROW_DOWN_LEFT -> "Arrow Down Left"
        Symbol.ARROW_LEFT -> "Arrow Left"
        Symbol.ARROW_UP_LEFT -> "Arrow Up Left"
        Symbol.AIRPORT -> "Airport"
        // PRIVATE is shown as "Private Field", a label that does not echo the constant name.
        Symbol.PRIVATE -> "Private Field"

        Symbol.TALL_TOWER -> "Tall Tower"
        Symbol.SHORT_TOWER -> "Short Tower"
        Symbol.GLIDER -> "Glider Area"
        Symbol.ULTRALIGHT -> "Ultralight Area"
        Symbol.PARACHUTE_AREA -> "Parachute Area"

        Symbol.SHORT_GRASS -> "Short Grass"
        Symbol.ROCKS -> "Rocks"

        Symbol.CROSS_RED -> "Red Cross"
        // EXIT_SIGN, TRAFFIC_LIGHT and FLAG_USA have reworded labels ("Exit", "Stoplight",
        // "American Flag"). Code comparing against labels must use these strings, not the constant
        // names.
        Symbol.EXIT_SIGN -> "Exit"
        Symbol.TRAFFIC_LIGHT -> "Stoplight"
        Symbol.FLAG_USA -> "American Flag"
        Symbol.PERSON -> "Person"

        // markers
        Symbol.ALERT -> "Alert"

        Symbol.SNOW_MOBILE -> "Snowmobile"
        Symbol.WIND_TURBINE -> "Wind Turbine"

        // Map

        Symbol.ANCHOR -> "Anchor"
        Symbol.BELL -> "Bell"
        // DIVE1 and DIVE2 share a label that differs only in the trailing digit. That digit is all
        // that keeps them apart when read back.
        Symbol.DIVE1 -> "Diver Down Flag 1"
        Symbol.DIVE2 -> "Diver Down Flag 2"
        // Here and in the lines below, several symbols are labelled by the place they mark: DOLLAR
        // as "Bank", FUEL as "Gas Station", HOUSE as "Residence", KNIFE as "Restaurant" and MUG as
        // "Bar".
        Symbol.DOLLAR -> "Bank"
        Symbol.FISH -> "Fishing Area"

        Symbol.FUEL -> "Gas Station"
        Symbol.HORN -> "Horn"
        Symbol.HOUSE -> "Residence"
        Symbol.KNIFE -> "Restaurant"
        Symbol.LIGHT -> "Light"
        Symbol.MUG -> "Bar"

        Symbol.SKULL -> "Skull and Crossbones"

        // WBUOY and BUOY_WHITE are separate constants with labels "Buoy, White" and "Navaid,
        // White". If both used the same text, labelToSymbol would return whichever branch comes
        // first for both.
        Symbol.WBUOY -> "Buoy, White"
        Symbol.SHIPWRECK -> "Shipwreck"
        Symbol.MOB -> "Man Overboard"
        // The BUOY_ colour entries use the form "Navaid, colour", with a slash between two
        // colours. Colour order matters: "Navaid, Red/Green" gives BUOY_RED_GREEN and "Navaid,
        // Green/Red" gives BUOY_GREEN_RED.
        Symbol.BUOY_AMBER -> "Navaid, Amber"
        Symbol.BUOY_BLACK -> "Navaid, Black"
        Symbol.BUOY_BLUE -> "Navaid, Blue"
        Symbol.BUOY_GREEN -> "Navaid, Green"
        Symbol.BUOY_GREEN_RED -> "Navaid, Green/Red"
        Symbol.BUOY_GREEN_WHITE -> "Navaid, Green/White"
        Symbol.BUOY_ORANGE -> "Navaid, Orange"
        Symbol.BUOY_RED -> "Navaid, Red"
        Symbol.BUOY_RED_GREEN -> "Navaid, Red/Green"
        Symbol.BUOY_RED_WHITE -> "Navaid, Red/White"
        Symbol.BUOY_VIOLET -> "Navaid, Violet"
        Symbol.BUOY_WHITE -> "Navaid, White"
        Symbol.BUOY_WHITE_GREEN -> "Navaid, White/Green"
        Symbol.BUOY_WHITE_RED -> "Navaid, White/Red"
        Symbol.RBCN -> "Radio Beacon"

        Symbol.BOAT_RAMP -> "Boat Ramp"
        Symbol.CAMP -> "Campground"
        Symbol.RESTROOMS -> "Restroom"
        Symbol.SHOWERS -> "Shower"
        Symbol.DRINKING_WATER -> "Drinking Water"
        Symbol.TELEPHONE -> "Telephone"
        Symbol.FIRST_AID -> "Medical Facility"
        Symbol.INFO -> "Information"
        Symbol.PARKING -> "Parking Area"
        Symbol.PARK -> "Park"
        Symbol.PICNIC -> "Picnic Area"
        Symbol.SCENIC -> "Scenic Area"
        // WATER_SKIING is labelled "Skiing Area", a different string from "Ski Resort" for SNOWSKI
        // and "XSki" for XSKI, so none of the three collide.
        Symbol.WATER_SKIING -> "Skiing Area"
        Symbol.SWIMMING -> "Swimming Area"

        Symbol.DAM -> "Dam"
        Symbol.CONTROLLED -> "Controlled Area"
        Symbol.DANGER -> "Danger Area"
        Symbol.RESTRICTED -> "Restricted Area"

        Symbol.BALL -> "Ball Park"
        Symbol.CAR -> "Car"
        // DEER is labelled "Hunting Area" while HUNTING near the top is "Hunting". The two labels
        // differ only by the word Area, and both must stay exact.
        Symbol.DEER -> "Hunting Area"
        Symbol.SHOPPING_CENTER -> "Shopping Center"

        Symbol.LODGING -> "Lodging"
        Symbol.MINE -> "Mine"

        Symbol.TRAIL_HEAD -> "Trail Head"
        Symbol.TRUCK_STOP -> "Truck Stop"
        Symbol.CIRCLE_X -> "Circle with X"

        Symbol.FHS_FACILITY -> "Fishing Hot Spot Facility"
        Symbol.MARINA -> "Marina"

        Symbol.STOP -> "Stop Sign"

        // Yellow markers follow a "Shape, Colour" label form. YELLOW_TRIANGLE below uses the same
        // form even though its constant puts the colour first, unlike PIN_YELLOW and the rest of
        // this group.
        Symbol.PIN_YELLOW -> "Pin, Yellow"
        Symbol.FLAG_YELLOW -> "Flag, Yellow"
        Symbol.CIRCLE_YELLOW -> "Circle, Yellow"
        Symbol.SQUARE_YELLOW -> "Square, Yellow"
        Symbol.YELLOW_TRIANGLE -> "Triangle, Yellow"

        Symbol.GOLF -> "Golf Course"

        // City sizes go in parentheses after the word City, so the three labels share a prefix and
        // differ only inside the brackets.
        Symbol.SMALL_CITY -> "City (Small)"
        Symbol.MEDIUM_CITY -> "City (Medium)"
        Symbol.LARGE_CITY -> "City (Large)"

        Symbol.AMUSE_PK -> "Amusement Park"
        Symbol.BOWLING -> "Bowling"
        Symbol.CARRNTL -> "Car Rental"
        Symbol.CAR_REPAIR -> "Car Repair"
        Symbol.FASTFOOD -> "Fast Food"
        Symbol.FITNESS -> "Fitness Center"
        Symbol.MOVIE -> "Movie Theater"
        Symbol.MUSEUM -> "Museum"
        Symbol.PHARMACY -> "Pharmacy"
        Symbol.PIZZA -> "Pizza"
        Symbol.POST_OFFICE -> "Post Office"
        Symbol.RV_PARK -> "RV Park"
        Symbol.SCHOOL -> "School"
        Symbol.STADIUM -> "Stadium"
        Symbol.STORE -> "Department Store"
        Symbol.ZOO -> "Zoo"

        // GASPLUS and WEIGH_STATION carry labels, "Convenience Store" and "Scales", that do not
        // echo their constant names.
        Symbol.GASPLUS -> "Convenience Store"
        Symbol.THEATER -> "Live Theater"
        Symbol.ST_INT -> "Street Intersection"
        Symbol.WEIGH_STATION -> "Scales"
        Symbol.TOLL_BOOTH -> "Toll Booth"

        Symbol.BRIDGE -> "Bridge"
        Symbol.BUILDING -> "Building"
        Symbol.CEMETERY -> "Cemetery"
        Symbol.CHURCH -> "Church"
        Symbol.CIVIL -> "Civil"
        Symbol.CROSSING -> "Crossing"
        Symbol.OIL_FIELD -> "Oil Field"

        Symbol.TUNNEL -> "Tunnel"

        Symbol.BEACH -> "Beach"
        Symbol.FOREST -> "Forest"
        Symbol.SUMMIT -> "Summit"

        // BADGE is shown as "Police Station", while SNOWSKI and ICESKATE get spaced, worded
        // labels.
        Symbol.BADGE -> "Police Station"
        Symbol.SNOWSKI -> "Ski Resort"
        Symbol.ICESKATE -> "Ice Skating"
        Symbol.WRECKER -> "Wrecker"

        // waypoints

        Symbol.GEOCACHE -> "Geocache"
        Symbol.GEOCACHE_FND -> "Geocache Found"

        // From here the colour goes after the comma, as in "Flag, Blue", while the constants put
        // the colour first, as in BLUE_FLAG. The reverse table matches on the label form.
        Symbol.BLUE_FLAG -> "Flag, Blue"
        Symbol.GREEN_FLAG -> "Flag, Green"
        Symbol.RED_FLAG -> "Flag, Red"

        Symbol.BLUE_PIN -> "Pin, Blue"
        Symbol.GREEN_PIN -> "Pin, Green"
        Symbol.RED_PIN -> "Pin, Red"

        Symbol.BLUE_BLOCK -> "Block, Blue"
        Symbol.GREEN_BLOCK -> "Block, Green"
        Symbol.RED_BLOCK -> "Block, Red"
        // BIKE_TRAIL sits among the block entries but has a plain label with no colour.
        Symbol.BIKE_TRAIL -> "Bike Trail"

        Symbol.RED_CIRCLE -> "Circle, Red"
        Symbol.GREEN_CIRCLE -> "Circle, Green"
        Symbol.BLUE_CIRCLE -> "Circle, Blue"

        // Letter and number markers put the character before the comma and the colour after. For
        // example, RED_A becomes "Letter A, Red" and BLUE_1 becomes "Number 1, Blue".
        Symbol.RED_A -> "Letter A, Red"
        Symbol.RED_B -> "Letter B, Red"
        Symbol.RED_C -> "Letter C, Red"
        Symbol.RED_D -> "Letter D, Red"

        Symbol.BLUE_1 -> "Number 1, Blue"
        Symbol.BLUE_2 -> "Number 2, Blue"
        Symbol.BLUE_3 -> "Number 3, Blue"
        Symbol.BLUE_4 -> "Number 4, Blue"

        Symbol.BLUE_TRIANGLE -> "Triangle, Blue"
        Symbol.GREEN_TRIANGLE -> "Triangle, Green"
        Symbol.RED_TRIANGLE -> "Triangle, Red"

        // These are the only food labels this function produces. labelToSymbol also accepts "Asian
        // Food", "Deli Food" and "Italian Food", but output here is always "Asian", "Deli Bakery"
        // or "Italian" for those three.
        Symbol.FOOD_ASIAN -> "Asian"
        Symbol.FOOD_DELI -> "Deli Bakery"
        Symbol.FOOD_ITALIAN -> "Italian"
        Symbol.FOOD_SEAFOOD -> "Seafood"
        Symbol.FOOD_STEAK -> "Steak"

        // Small circles repeat the circle colours with a "Small" prefix. So "Circle, Red" reads
        // back as RED_CIRCLE, while "Small Circle, Red" reads back as SM_RED_CIRCLE.
        Symbol.SM_RED_CIRCLE -> "Small Circle, Red"
        Symbol.SM_YELLOW_CIRCLE -> "Small Circle, Yellow"
        Symbol.SM_GREEN_CIRCLE -> "Small Circle, Green"
        Symbol.SM_BLUE_CIRCLE -> "Small Circle, Blue"

        // These are the last two entries. Any Symbol case added later needs a branch here and a
        // matching string before the else in labelToSymbol.
        Symbol.STAR -> "Star"
        Symbol.TALL_GRASS -> "Tall Grass"
    }
}

/**
 * Extension on String that reads a label back to its Symbol, or returns null when the text matches
 * no branch. Matching is exact and case-sensitive with no trimming, so "tree" and "Tree " give
 * null while "Tree" gives TREE. The table is a hand-written reverse of symbolToLabel plus extra
 * food spellings. A label edited above without the same edit here stops reading back.
 */
fun String.labelToSymbol(): Symbol? {
    // Branches are tried in order, and the first equal string wins. The extra food strings are
    // distinct texts, so each resolves to exactly one constant: "Asian Food" and "Asian" both give
    // FOOD_ASIAN. The final else turns any unknown text into null, so callers must handle a null
    // result.
    return when(this) {
        "Binoculars" -> Symbol.BINOCULARS
        "Camp Fire" -> Symbol.CAMP_FIRE
        "Canoe" -> Symbol.CANOE
        "Kayak" -> Symbol.KAYAK
        "Shelter" -> Symbol.SHELTER
        "XSki" -> Symbol.XSKI

        "Hunting" -> Symbol.HUNTING
        "Horse Trail" -> Symbol.HORSE_TRACKS
        "Tree" -> Symbol.TREE

        "Lighthouse" -> Symbol.LIGHTHOUSE

        // hunting
        "Heart" -> Symbol.HEART
        "ATV" -> Symbol.ATV
        "Big Game" -> Symbol.BIG_GAME
        "Blind" -> Symbol.BLIND
        "Blood Trail" -> Symbol.BLOOD
        "Cover" -> Symbol.COVER
        "Covey" -> Symbol.COVEY
        "Food Source" -> Symbol.FOOD_SOURCE
        "Furbearer" -> Symbol.FURBEARER
        "Lodge" -> Symbol.LODGE
        "Small Game" -> Symbol.SMALL_GAME
        "Animal Tracks" -> Symbol.TRACKS
        "Treed Quarry" -> Symbol.TREE_QUARRY
        "Tree Stand" -> Symbol.TREE_STAND
        "Truck" -> Symbol.TRUCK
        "Upland Game" -> Symbol.UPLAND_GAME
        "Waterfowl" -> Symbol.WATERFOWL
        "Water Source" -> Symbol.WATER_SOURCE

        "Creek Crossing" -> Symbol.CREEK_CROSSING

        "Deer Sign (Scrape)" -> Symbol.DEER_SIGN_SCRAPE
        "Deer Sign (Rub)" -> Symbol.DEER_SIGN_RUB
        "Elk" -> Symbol.ELK
        "Elk Wallow" -> Symbol.ELK_WALLOW
        "Shed (Antlers)" -> Symbol.SHED_ANTLERS
        "Turkey" -> Symbol.TURKEY
        "Turkey Tracks" -> Symbol.TRACKS_TURKEY
        "Deer Tracks" -> Symbol.TRACKS_DEER

        // Photo
        "Xero Camera" -> Symbol.XERO_CAMERA

        // Waypoint
        "Arrow Up" -> Symbol.ARROW_UP
        "Arrow Up Right" -> Symbol.ARROW_UP_RIGHT
        "Arrow Right" -> Symbol.ARROW_RIGHT
        "Arrow Down Right" -> Symbol.ARROW_DOWN_RIGHT
        "Arrow Down" -> Symbol.ARROW_DOWN
        "Arrow Down Left" -> Symbol.ARROW_DOWN_LEFT
        "Arrow Left" -> Symbol.ARROW_LEFT
        "Arrow Up Left" -> Symbol.ARROW_UP_LEFT
        "Airport" -> Symbol.AIRPORT
        "Private Field" -> Symbol.PRIVATE

        "Tall Tower" -> Symbol.TALL_TOWER
        "Short Tower" -> Symbol.SHORT_TOWER
        "Glider Area" -> Symbol.GLIDER
        "Ultralight Area" -> Symbol.ULTRALIGHT
        "Parachute Area" -> Symbol.PARACHUTE_AREA

        "Short Grass" -> Symbol.SHORT_GRASS
        "Rocks" -> Symbol.ROCKS

        "Red Cross" -> Symbol.CROSS_RED
        "Exit" -> Symbol.EXIT_SIGN
        "Stoplight" -> Symbol.TRAFFIC_LIGHT
        "American Flag" -> Symbol.FLAG_USA
        "Person" -> Symbol.PERSON

        // markers
        "Alert" -> Symbol.ALERT

        "Snowmobile" -> Symbol.SNOW_MOBILE
        "Wind Turbine" -> Symbol.WIND_TURBINE

        // Map

        "Anchor" -> Symbol.ANCHOR
        "Bell" -> Symbol.BELL
        "Diver Down Flag 1" -> Symbol.DIVE1
        "Diver Down Flag 2" -> Symbol.DIVE2
        "Bank" -> Symbol.DOLLAR
        "Fishing Area" -> Symbol.FISH

        "Gas Station" -> Symbol.FUEL
        "Horn" -> Symbol.HORN
        "Residence" -> Symbol.HOUSE
        "Restaurant" -> Symbol.KNIFE
        "Light" -> Symbol.LIGHT
        "Bar" -> Symbol.MUG

        "Skull and Crossbones" -> Symbol.SKULL

        "Buoy, White" -> Symbol.WBUOY
        "Shipwreck" -> Symbol.SHIPWRECK
        "Man Overboard" -> Symbol.MOB
        "Navaid, Amber" -> Symbol.BUOY_AMBER
        "Navaid, Black" -> Symbol.BUOY_BLACK
        "Navaid, Blue" -> Symbol.BUOY_BLUE
        "Navaid, Green" -> Symbol.BUOY_GREEN
        "Navaid, Green/Red" -> Symbol.BUOY_GREEN_RED
        "Navaid, Green/White" -> Symbol.BUOY_GREEN_WHITE
        "Navaid, Orange" -> Symbol.BUOY_ORANGE
        "Navaid, Red" -> Symbol.BUOY_RED
        "Navaid, Red/Green" -> Symbol.BUOY_RED_GREEN
        "Navaid, Red/White" -> Symbol.BUOY_RED_WHITE
        "Navaid, Violet" -> Symbol.BUOY_VIOLET
        "Navaid, White" -> Symbol.BUOY_WHITE
        "Navaid, White/Green" -> Symbol.BUOY_WHITE_GREEN
        "Navaid, White/Red" -> Symbol.BUOY_WHITE_RED
        "Radio Beacon" -> Symbol.RBCN

        "Boat Ramp" -> Symbol.BOAT_RAMP
        "Campground" -> Symbol.CAMP
        "Restroom" -> Symbol.RESTROOMS
        "Shower" -> Symbol.SHOWERS
        "Drinking Water" -> Symbol.DRINKING_WATER
        "Telephone" -> Symbol.TELEPHONE
        "Medical Facility" -> Symbol.FIRST_AID
        "Information" -> Symbol.INFO
        "Parking Area" -> Symbol.PARKING
        "Park" -> Symbol.PARK
        "Picnic Area" -> Symbol.PICNIC
        "Scenic Area" -> Symbol.SCENIC
        "Skiing Area" -> Symbol.WATER_SKIING
        "Swimming Area" -> Symbol.SWIMMING

        "Dam" -> Symbol.DAM
        "Controlled Area" -> Symbol.CONTROLLED
        "Danger Area" -> Symbol.DANGER
        "Restricted Area" -> Symbol.RESTRICTED

        "Ball Park" -> Symbol.BALL
        "Car" -> Symbol.CAR
        "Hunting Area" -> Symbol.DEER
        "Shopping Center" -> Symbol.SHOPPING_CENTER

        "Lodging" -> Symbol.LODGING
        "Mine" -> Symbol.MINE

        "Trail Head" -> Symbol.TRAIL_HEAD
        "Truck Stop" -> Symbol.TRUCK_STOP
        "Circle with X" -> Symbol.CIRCLE_X

        "Fishing Hot Spot Facility" -> Symbol.FHS_FACILITY
        "Marina" -> Symbol.MARINA

        "Stop Sign" -> Symbol.STOP

        "Pin, Yellow" -> Symbol.PIN_YELLOW
        "Flag, Yellow" -> Symbol.FLAG_YELLOW
        "Circle, Yellow" -> Symbol.CIRCLE_YELLOW
        "Square, Yellow" -> Symbol.SQUARE_YELLOW
        "Triangle, Yellow" -> Symbol.YELLOW_TRIANGLE

        "Golf Course" -> Symbol.GOLF

        "City (Small)" -> Symbol.SMALL_CITY
        "City (Medium)" -> Symbol.MEDIUM_CITY
        "City (Large)" -> Symbol.LARGE_CITY

        "Amusement Park" -> Symbol.AMUSE_PK
        "Bowling" -> Symbol.BOWLING
        "Car Rental" -> Symbol.CARRNTL
        "Car Repair" -> Symbol.CAR_REPAIR
        "Fast Food" -> Symbol.FASTFOOD
        "Fitness Center" -> Symbol.FITNESS
        "Movie Theater" -> Symbol.MOVIE
        "Museum" -> Symbol.MUSEUM
        "Pharmacy" -> Symbol.PHARMACY
        "Pizza" -> Symbol.PIZZA
        "Post Office" -> Symbol.POST_OFFICE
        "RV Park" -> Symbol.RV_PARK
        "School" -> Symbol.SCHOOL
        "Stadium" -> Symbol.STADIUM
        "Department Store" -> Symbol.STORE
        "Zoo" -> Symbol.ZOO

        "Convenience Store" -> Symbol.GASPLUS
        "Live Theater" -> Symbol.THEATER
        "Street Intersection" -> Symbol.ST_INT
        "Scales" -> Symbol.WEIGH_STATION
        "Toll Booth" -> Symbol.TOLL_BOOTH

        "Bridge" -> Symbol.BRIDGE
        "Building" -> Symbol.BUILDING
        "Cemetery" -> Symbol.CEMETERY
        "Church" -> Symbol.CHURCH
        "Civil" -> Symbol.CIVIL
        "Crossing" -> Symbol.CROSSING
        "Oil Field" -> Symbol.OIL_FIELD

        "Tunnel" -> Symbol.TUNNEL

        "Beach" -> Symbol.BEACH
        "Forest" -> Symbol.FOREST
        "Summit" -> Symbol.SUMMIT

        "Police Station" -> Symbol.BADGE
        "Ski Resort" -> Symbol.SNOWSKI
        "Ice Skating" -> Symbol.ICESKATE
        "Wrecker" -> Symbol.WRECKER

        // waypoints

        "Geocache" -> Symbol.GEOCACHE
        "Geocache Found" -> Symbol.GEOCACHE_FND

        "Flag, Blue" -> Symbol.BLUE_FLAG
        "Flag, Green" -> Symbol.GREEN_FLAG
        "Flag, Red" -> Symbol.RED_FLAG

        "Pin, Blue" -> Symbol.BLUE_PIN
        "Pin, Green" -> Symbol.GREEN_PIN
        "Pin, Red" -> Symbol.RED_PIN

        "Block, Blue" -> Symbol.BLUE_BLOCK
        "Block, Green" -> Symbol.GREEN_BLOCK
        "Block, Red" -> Symbol.RED_BLOCK
        "Bike Trail" -> Symbol.BIKE_TRAIL

        "Circle, Red" -> Symbol.RED_CIRCLE
        "Circle, Green" -> Symbol.GREEN_CIRCLE
        "Circle, Blue" -> Symbol.BLUE_CIRCLE

        "Letter A, Red" -> Symbol.RED_A
        "Letter B, Red" -> Symbol.RED_B
        "Letter C, Red" -> Symbol.RED_C
        "Letter D, Red" -> Symbol.RED_D

        "Number 1, Blue" -> Symbol.BLUE_1
        "Number 2, Blue" -> Symbol.BLUE_2
        "Number 3, Blue" -> Symbol.BLUE_3
        "Number 4, Blue" -> Symbol.BLUE_4

        "Triangle, Blue" -> Symbol.BLUE_TRIANGLE
        "Triangle, Green" -> Symbol.GREEN_TRIANGLE
        "Triangle, Red" -> Symbol.RED_TRIANGLE

        // alternative food labels
        "Asian Food" -> Symbol.FOOD_ASIAN
        "Deli Food" -> Symbol.FOOD_DELI
        "Italian Food" -> Symbol.FOOD_ITALIAN
        "Seafood" -> Symbol.FOOD_SEAFOOD
        "Steak" -> Symbol.FOOD_STEAK

        "Asian" -> Symbol.FOOD_ASIAN
        "Deli Bakery" -> Symbol.FOOD_DELI
        "Italian" -> Symbol.FOOD_ITALIAN

        "Small Circle, Red" -> Symbol.SM_RED_CIRCLE
        "Small Circle, Yellow" -> Symbol.SM_YELLOW_CIRCLE
        "Small Circle, Green" -> Symbol.SM_GREEN_CIRCLE
        "Small Circle, Blue" -> Symbol.SM_BLUE_CIRCLE

        "Star" -> Symbol.STAR
        "Tall Grass" -> Symbol.TALL_GRASS
        else -> null
    }
}
