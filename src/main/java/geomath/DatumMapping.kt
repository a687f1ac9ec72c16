/*
 * Translates between the geomath GeoDatum constants and the Datum constants from
 * ui.settings.units, one constant to one constant in each direction. toDatum and toGeoDatum hold
 * the same 113 pairs in the same order, and each pair in one function appears reversed in the
 * other, so converting a value one way and back returns the value it started from. Most pairs
 * share a constant name, but five pairs are spelled differently on the two sides, and for those a
 * lookup by shared name would find no match. Neither function keeps any state, so calls may come
 * in any order.
 */
package geomath

import ui.settings.units.Datum

/**
 * Because the when is the whole expression body and has no else branch, Kotlin requires it to
 * cover every GeoDatum value. Adding a constant to GeoDatum stops this file compiling until a
 * branch is added here, and a matching one belongs in toGeoDatum. The receiver type is
 * non-nullable, so null cannot reach it, and no input throws, because every branch yields a
 * constant directly.
 */
public fun GeoDatum.toDatum(): Datum = when (this) {
    // Unless a comment below notes otherwise, each branch maps a constant to the Datum constant
    // with the same name.
    GeoDatum.ADINDAN -> Datum.ADINDAN
    GeoDatum.AFGOOYE -> Datum.AFGOOYE
    GeoDatum.AIN_EL_ABD_70 -> Datum.AIN_EL_ABD_70
    GeoDatum.ANNA_1_AST_65 -> Datum.ANNA_1_AST_65
    GeoDatum.ARC_1950 -> Datum.ARC_1950
    GeoDatum.ARC_1960 -> Datum.ARC_1960
    GeoDatum.ASCNSN_ISLD_58 -> Datum.ASCNSN_ISLD_58
    GeoDatum.ASTRO_B4_SOROL -> Datum.ASTRO_B4_SOROL
    GeoDatum.ASTRO_BEACON_E -> Datum.ASTRO_BEACON_E
    GeoDatum.ASTRO_POS_71_4 -> Datum.ASTRO_POS_71_4
    GeoDatum.ASTRO_STN_52 -> Datum.ASTRO_STN_52
    GeoDatum.AUSTRALIA_66 -> Datum.AUSTRALIA_66
    GeoDatum.AUSTRALIA_84 -> Datum.AUSTRALIA_84
    GeoDatum.AUSTRIA -> Datum.AUSTRIA
    GeoDatum.BELLEVUE_IGN -> Datum.BELLEVUE_IGN
    GeoDatum.BERMUDA_1957 -> Datum.BERMUDA_1957
    GeoDatum.BOGOTA_OBSERV -> Datum.BOGOTA_OBSERV
    GeoDatum.CAMPO_INCHAUSPE -> Datum.CAMPO_INCHAUSPE
    GeoDatum.CANTON_ISLD_66 -> Datum.CANTON_ISLD_66
    GeoDatum.CAPE -> Datum.CAPE
    GeoDatum.CAPE_CANAVERAL -> Datum.CAPE_CANAVERAL
    GeoDatum.CARTHAGE -> Datum.CARTHAGE
    GeoDatum.CH_1903 -> Datum.CH_1903
    GeoDatum.CHATHAM_1971 -> Datum.CHATHAM_1971
    GeoDatum.CHUA_ASTRO -> Datum.CHUA_ASTRO
    GeoDatum.CORREGO_ALEGRE -> Datum.CORREGO_ALEGRE
    GeoDatum.CROATIA -> Datum.CROATIA
    GeoDatum.DJAKARTA -> Datum.DJAKARTA
    GeoDatum.DOS_1968 -> Datum.DOS_1968
    GeoDatum.EASTER_ISLD_67 -> Datum.EASTER_ISLD_67
    GeoDatum.EGYPT -> Datum.EGYPT
    GeoDatum.ESTONIA -> Datum.ESTONIA
    GeoDatum.EUROPEAN_1950 -> Datum.EUROPEAN_1950
    GeoDatum.EUROPEAN_1979 -> Datum.EUROPEAN_1979
    GeoDatum.FINLAND_HAYFD -> Datum.FINLAND_HAYFD
    GeoDatum.GANDAJIKA_BASE -> Datum.GANDAJIKA_BASE
    GeoDatum.GDA94 -> Datum.GDA94
    // The names differ here: GEOD_DATUM_49 on the geomath side becomes GEOD_49 on the Datum side,
    // and toGeoDatum maps it back the same way.
    GeoDatum.GEOD_DATUM_49 -> Datum.GEOD_49
    GeoDatum.GUAM_1963 -> Datum.GUAM_1963
    GeoDatum.GUX_1_ASTRO -> Datum.GUX_1_ASTRO
    GeoDatum.HJORSEY_1955 -> Datum.HJORSEY_1955
    GeoDatum.HONG_KONG_1963 -> Datum.HONG_KONG_1963
    GeoDatum.HU_TZU_SHAN -> Datum.HU_TZU_SHAN
    GeoDatum.INDIAN_BNGLDSH -> Datum.INDIAN_BNGLDSH
    GeoDatum.INDIAN_NEPAL -> Datum.INDIAN_NEPAL
    GeoDatum.INDIAN_PAKISTN -> Datum.INDIAN_PAKISTN
    GeoDatum.INDIAN_THAILAND -> Datum.INDIAN_THAILAND
    GeoDatum.INDONESIA_74 -> Datum.INDONESIA_74
    GeoDatum.IRELAND_1965 -> Datum.IRELAND_1965
    GeoDatum.ISTS_073_ASTRO -> Datum.ISTS_073_ASTRO
    GeoDatum.JOHNSTON_ISLD -> Datum.JOHNSTON_ISLD
    GeoDatum.KANDAWALA -> Datum.KANDAWALA
    GeoDatum.KERGUELEN_ISLD -> Datum.KERGUELEN_ISLD
    GeoDatum.KERTAU_1948 -> Datum.KERTAU_1948
    // L_C_5_ASTRO loses an underscore on the Datum side as LC_5_ASTRO, so keep both spellings in
    // step with the reverse branch in toGeoDatum.
    GeoDatum.L_C_5_ASTRO -> Datum.LC_5_ASTRO
    GeoDatum.LIBERIA_1964 -> Datum.LIBERIA_1964
    GeoDatum.LUZON_PHILIPP -> Datum.LUZON_PHILIPP
    GeoDatum.LUZON_MINDANAO -> Datum.LUZON_MINDANAO
    GeoDatum.MAHE_1971 -> Datum.MAHE_1971
    GeoDatum.MARCO_ASTRO -> Datum.MARCO_ASTRO
    GeoDatum.MASSAWA -> Datum.MASSAWA
    GeoDatum.MERCHICH -> Datum.MERCHICH
    GeoDatum.MIDWAY_AST_61 -> Datum.MIDWAY_AST_61
    GeoDatum.MINNA -> Datum.MINNA
    GeoDatum.NAD27_ALASKA -> Datum.NAD27_ALASKA
    GeoDatum.NAD27_BAHAMAS -> Datum.NAD27_BAHAMAS
    GeoDatum.NAD27_CANADA -> Datum.NAD27_CANADA
    GeoDatum.NAD27_CANAL_ZN -> Datum.NAD27_CANAL_ZN
    GeoDatum.NAD27_CARIBBEAN -> Datum.NAD27_CARIBBEAN
    // Datum spells this one NAD27_CNTRL_AM, so the two names are not interchangeable.
    GeoDatum.NAD27_CENTRAL_AM -> Datum.NAD27_CNTRL_AM
    // NAD27_CONTINENTAL_US maps to the shorter NAD27_CONUS.
    GeoDatum.NAD27_CONTINENTAL_US -> Datum.NAD27_CONUS
    GeoDatum.NAD27_CUBA -> Datum.NAD27_CUBA
    // NAD27_GREENLAND maps to NAD27_GRNLND, the last of the five pairs whose names differ.
    GeoDatum.NAD27_GREENLAND -> Datum.NAD27_GRNLND
    GeoDatum.NAD27_MEXICO -> Datum.NAD27_MEXICO
    GeoDatum.NAD27_SAN_SAL -> Datum.NAD27_SAN_SAL
    GeoDatum.NAD83 -> Datum.NAD83
    GeoDatum.NAHRWAN_MASIRAH -> Datum.NAHRWAN_MASIRAH
    GeoDatum.NAHRWAN_UARABEM -> Datum.NAHRWAN_UARABEM
    GeoDatum.NAMIBIA -> Datum.NAMIBIA
    GeoDatum.NAPARIMA_BWI -> Datum.NAPARIMA_BWI
    GeoDatum.NHRWN_SAUDIA_AR -> Datum.NHRWN_SAUDIA_AR
    GeoDatum.OBSRVTORIO_66 -> Datum.OBSRVTORIO_66
    GeoDatum.OLD_EGYPTIAN -> Datum.OLD_EGYPTIAN
    GeoDatum.OLD_HAWAIIAN -> Datum.OLD_HAWAIIAN
    GeoDatum.OMAN -> Datum.OMAN
    GeoDatum.ORD_SRVY_GB -> Datum.ORD_SRVY_GB
    GeoDatum.PICO_DE_LAS_NV -> Datum.PICO_DE_LAS_NV
    GeoDatum.PITCAIRN_67 -> Datum.PITCAIRN_67
    GeoDatum.POTSDAM -> Datum.POTSDAM
    GeoDatum.PROV_S_AM_56 -> Datum.PROV_S_AM_56
    GeoDatum.PROV_S_CHIL_63 -> Datum.PROV_S_CHIL_63
    GeoDatum.PUERTO_RICO -> Datum.PUERTO_RICO
    GeoDatum.QATAR_NATIONAL -> Datum.QATAR_NATIONAL
    GeoDatum.QORNOQ -> Datum.QORNOQ
    GeoDatum.REUNION -> Datum.REUNION
    GeoDatum.ROME_1940 -> Datum.ROME_1940
    GeoDatum.RT_90_SWEDEN -> Datum.RT_90_SWEDEN
    GeoDatum.SANTO_DOS -> Datum.SANTO_DOS
    GeoDatum.SAO_BRAZ -> Datum.SAO_BRAZ
    GeoDatum.SAPPER_HILL_43 -> Datum.SAPPER_HILL_43
    GeoDatum.SCHWARZECK -> Datum.SCHWARZECK
    GeoDatum.SOUTH_AMER_69 -> Datum.SOUTH_AMER_69
    GeoDatum.SOUTH_ASIA -> Datum.SOUTH_ASIA
    GeoDatum.SOUTHEAST_BASE -> Datum.SOUTHEAST_BASE
    GeoDatum.SOUTHWEST_BASE -> Datum.SOUTHWEST_BASE
    GeoDatum.TIMBALAI_1948 -> Datum.TIMBALAI_1948
    GeoDatum.TOKYO -> Datum.TOKYO
    GeoDatum.TRISTAN_AST_68 -> Datum.TRISTAN_AST_68
    GeoDatum.VITI_LEVU_1916 -> Datum.VITI_LEVU_1916
    GeoDatum.WAKE_ENIWETOK -> Datum.WAKE_ENIWETOK
    GeoDatum.WGS72 -> Datum.WGS72
    GeoDatum.WGS84 -> Datum.WGS84
    GeoDatum.ZANDERIJ -> Datum.ZANDERIJ
}

/**
 * Inverse of toDatum: for every constant, toDatum(toGeoDatum(d)) gives d back, because each branch
 * here reverses a branch there. The same exhaustiveness rule applies, so a new Datum constant
 * needs a branch here and, to keep the round trip, a branch in toDatum as well. Mapping two Datum
 * values to one GeoDatum would compile, but it would break that round trip.
 */
public fun Datum.toGeoDatum(): GeoDatum = when (this) {
    Datum.ADINDAN -> GeoDatum.ADINDAN
    Datum.AFGOOYE -> GeoDatum.AFGOOYE
    Datum.AIN_EL_ABD_70 -> GeoDatum.AIN_EL_ABD_70
    Datum.ANNA_1_AST_65 -> GeoDatum.ANNA_1_AST_65
    Datum.ARC_1950 -> GeoDatum.ARC_1950
    Datum.ARC_1960 -> GeoDatum.ARC_1960
    Datum.ASCNSN_ISLD_58 -> GeoDatum.ASCNSN_ISLD_58
    Datum.ASTRO_B4_SOROL -> GeoDatum.ASTRO_B4_SOROL
    Datum.ASTRO_BEACON_E -> GeoDatum.ASTRO_BEACON_E
    Datum.ASTRO_POS_71_4 -> GeoDatum.ASTRO_POS_71_4
    Datum.ASTRO_STN_52 -> GeoDatum.ASTRO_STN_52
    Datum.AUSTRALIA_66 -> GeoDatum.AUSTRALIA_66
    Datum.AUSTRALIA_84 -> GeoDatum.AUSTRALIA_84
    Datum.AUSTRIA -> GeoDatum.AUSTRIA
    Datum.BELLEVUE_IGN -> GeoDatum.BELLEVUE_IGN
    Datum.BERMUDA_1957 -> GeoDatum.BERMUDA_1957
    Datum.BOGOTA_OBSERV -> GeoDatum.BOGOTA_OBSERV
    Datum.CAMPO_INCHAUSPE -> GeoDatum.CAMPO_INCHAUSPE
    Datum.CANTON_ISLD_66 -> GeoDatum.CANTON_ISLD_66
    Datum.CAPE -> GeoDatum.CAPE
    Datum.CAPE_CANAVERAL -> GeoDatum.CAPE_CANAVERAL
    Datum.CARTHAGE -> GeoDatum.CARTHAGE
    Datum.CH_1903 -> GeoDatum.CH_1903
    Datum.CHATHAM_1971 -> GeoDatum.CHATHAM_1971
    Datum.CHUA_ASTRO -> GeoDatum.CHUA_ASTRO
    Datum.CORREGO_ALEGRE -> GeoDatum.CORREGO_ALEGRE
    Datum.CROATIA -> GeoDatum.CROATIA
    Datum.DJAKARTA -> GeoDatum.DJAKARTA
    Datum.DOS_1968 -> GeoDatum.DOS_1968
    Datum.EASTER_ISLD_67 -> GeoDatum.EASTER_ISLD_67
    Datum.EGYPT -> GeoDatum.EGYPT
    Datum.ESTONIA -> GeoDatum.ESTONIA
    Datum.EUROPEAN_1950 -> GeoDatum.EUROPEAN_1950
    Datum.EUROPEAN_1979 -> GeoDatum.EUROPEAN_1979
    Datum.FINLAND_HAYFD -> GeoDatum.FINLAND_HAYFD
    Datum.GANDAJIKA_BASE -> GeoDatum.GANDAJIKA_BASE
    Datum.GDA94 -> GeoDatum.GDA94
    // Reverse of the GEOD_DATUM_49 branch in toDatum, with the short Datum name as the subject.
    Datum.GEOD_49 -> GeoDatum.GEOD_DATUM_49
    Datum.GUAM_1963 -> GeoDatum.GUAM_1963
    Datum.GUX_1_ASTRO -> GeoDatum.GUX_1_ASTRO
    Datum.HJORSEY_1955 -> GeoDatum.HJORSEY_1955
    Datum.HONG_KONG_1963 -> GeoDatum.HONG_KONG_1963
    Datum.HU_TZU_SHAN -> GeoDatum.HU_TZU_SHAN
    Datum.INDIAN_BNGLDSH -> GeoDatum.INDIAN_BNGLDSH
    Datum.INDIAN_NEPAL -> GeoDatum.INDIAN_NEPAL
    Datum.INDIAN_PAKISTN -> GeoDatum.INDIAN_PAKISTN
    Datum.INDIAN_THAILAND -> GeoDatum.INDIAN_THAILAND
    Datum.INDONESIA_74 -> GeoDatum.INDONESIA_74
    Datum.IRELAND_1965 -> GeoDatum.IRELAND_1965
    Datum.ISTS_073_ASTRO -> GeoDatum.ISTS_073_ASTRO
    Datum.JOHNSTON_ISLD -> GeoDatum.JOHNSTON_ISLD
    Datum.KANDAWALA -> GeoDatum.KANDAWALA
    Datum.KERGUELEN_ISLD -> GeoDatum.KERGUELEN_ISLD
    Datum.KERTAU_1948 -> GeoDatum.KERTAU_1948
    // LC_5_ASTRO regains the underscore as L_C_5_ASTRO.
    Datum.LC_5_ASTRO -> GeoDatum.L_C_5_ASTRO
    Datum.LIBERIA_1964 -> GeoDatum.LIBERIA_1964
    Datum.LUZON_PHILIPP -> GeoDatum.LUZON_PHILIPP
    Datum.LUZON_MINDANAO -> GeoDatum.LUZON_MINDANAO
    Datum.MAHE_1971 -> GeoDatum.MAHE_1971
    Datum.MARCO_ASTRO -> GeoDatum.MARCO_ASTRO
    Datum.MASSAWA -> GeoDatum.MASSAWA
    Datum.MERCHICH -> GeoDatum.MERCHICH
    Datum.MIDWAY_AST_61 -> GeoDatum.MIDWAY_AST_61
    Datum.MINNA -> GeoDatum.MINNA
    Datum.NAD27_ALASKA -> GeoDatum.NAD27_ALASKA
    Datum.NAD27_BAHAMAS -> GeoDatum.NAD27_BAHAMAS
    Datum.NAD27_CANADA -> GeoDatum.NAD27_CANADA
    Datum.NAD27_CANAL_ZN -> GeoDatum.NAD27_CANAL_ZN
    Datum.NAD27_CARIBBEAN -> GeoDatum.NAD27_CARIBBEAN
    // NAD27_CNTRL_AM returns to the spelled-out GeoDatum name NAD27_CENTRAL_AM.
    Datum.NAD27_CNTRL_AM -> GeoDatum.NAD27_CENTRAL_AM
    // NAD27_CONUS returns to NAD27_CONTINENTAL_US.
    Datum.NAD27_CONUS -> GeoDatum.NAD27_CONTINENTAL_US
    Datum.NAD27_CUBA -> GeoDatum.NAD27_CUBA
    // NAD27_GRNLND returns to NAD27_GREENLAND.
    Datum.NAD27_GRNLND -> GeoDatum.NAD27_GREENLAND
    Datum.NAD27_MEXICO -> GeoDatum.NAD27_MEXICO
    Datum.NAD27_SAN_SAL -> GeoDatum.NAD27_SAN_SAL
    Datum.NAD83 -> GeoDatum.NAD83
    Datum.NAHRWAN_MASIRAH -> GeoDatum.NAHRWAN_MASIRAH
    Datum.NAHRWAN_UARABEM -> GeoDatum.NAHRWAN_UARABEM
    Datum.NAMIBIA -> GeoDatum.NAMIBIA
    Datum.NAPARIMA_BWI -> GeoDatum.NAPARIMA_BWI
    Datum.NHRWN_SAUDIA_AR -> GeoDatum.NHRWN_SAUDIA_AR
    Datum.OBSRVTORIO_66 -> GeoDatum.OBSRVTORIO_66
    Datum.OLD_EGYPTIAN -> GeoDatum.OLD_EGYPTIAN
    Datum.OLD_HAWAIIAN -> GeoDatum.OLD_HAWAIIAN
    Datum.OMAN -> GeoDatum.OMAN
    Datum.ORD_SRVY_GB -> GeoDatum.ORD_SRVY_GB
    Datum.PICO_DE_LAS_NV -> GeoDatum.PICO_DE_LAS_NV
    Datum.PITCAIRN_67 -> GeoDatum.PITCAIRN_67
    Datum.POTSDAM -> GeoDatum.POTSDAM
    Datum.PROV_S_AM_56 -> GeoDatum.PROV_S_AM_56
    Datum.PROV_S_CHIL_63 -> GeoDatum.PROV_S_CHIL_63
    Datum.PUERTO_RICO -> GeoDatum.PUERTO_RICO
    Datum.QATAR_NATIONAL -> GeoDatum.QATAR_NATIONAL
    Datum.QORNOQ -> GeoDatum.QORNOQ
    Datum.REUNION -> GeoDatum.REUNION
    Datum.ROME_1940 -> GeoDatum.ROME_1940
    Datum.RT_90_SWEDEN -> GeoDatum.RT_90_SWEDEN
    Datum.SANTO_DOS -> GeoDatum.SANTO_DOS
    Datum.SAO_BRAZ -> GeoDatum.SAO_BRAZ
    Datum.SAPPER_HILL_43 -> GeoDatum.SAPPER_HILL_43
    Datum.SCHWARZECK -> GeoDatum.SCHWARZECK
    Datum.SOUTH_AMER_69 -> GeoDatum.SOUTH_AMER_69
    Datum.SOUTH_ASIA -> GeoDatum.SOUTH_ASIA
    Datum.SOUTHEAST_BASE -> GeoDatum.SOUTHEAST_BASE
    Datum.SOUTHWEST_BASE -> GeoDatum.SOUTHWEST_BASE
    Datum.TIMBALAI_1948 -> GeoDatum.TIMBALAI_1948
    Datum.TOKYO -> GeoDatum.TOKYO
    Datum.TRISTAN_AST_68 -> GeoDatum.TRISTAN_AST_68
    Datum.VITI_LEVU_1916 -> GeoDatum.VITI_LEVU_1916
    Datum.WAKE_ENIWETOK -> GeoDatum.WAKE_ENIWETOK
    Datum.WGS72 -> GeoDatum.WGS72
    Datum.WGS84 -> GeoDatum.WGS84
    // The branch order matches toDatum one for one, so a pair added to one function can go in the
    // same position in the other.
    Datum.ZANDERIJ -> GeoDatum.ZANDERIJ
}
