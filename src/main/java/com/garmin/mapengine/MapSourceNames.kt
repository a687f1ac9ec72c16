/*
 * Recognizes map source names given as strings, always comparing case-insensitively, and maps
 * connection types to those names. A fixed list of known names backs two lookups: an exact match
 * that restores the listed spelling, and a longest-prefix match that strips suffixes from a map
 * type's name. Each is* predicate tests one name, each Source-suffixed alias delegates to its
 * short form, and all of them return false for null rather than throwing.
 */
package com.garmin.mapengine

/**
 * These are the candidates for canonicalSourceName and sourceNamePrefix; HYBRID_CDOQQ is not
 * listed, so both return it unchanged. NOAAH is a prefix of NOAAHI and NOAAHD, which is why
 * sourceNamePrefix keeps the longest match: NOAAHD7 matches NOAAH and NOAAHD and yields NOAAHD.
 */
private val sourceNames = arrayOf(
  "BASE",
  "TP",
  "OSM",
  "DAE",
  "PUB",
  "QUAD",
  "HERE",
  "GIHT",
  "NAV",
  "HEMA",
  "CDOQQ",
  "NOAAOS",
  "NOAAG",
  "NOAAC",
  "NOAAH",
  "NOAAHI",
  "NOAAHD",
)

/**
 * This is a whole-string match, so a null source gives false, as does a name that only starts with
 * BASE, such as BASE1582.
 */
fun isBase(source: String?) = "BASE".equals(source, ignoreCase = true)

fun isTp(source: String?) = "TP".equals(source, ignoreCase = true)

fun isOsm(source: String?) = "OSM".equals(source, ignoreCase = true)

fun isDae(source: String?) = "DAE".equals(source, ignoreCase = true)

fun isPub(source: String?) = "PUB".equals(source, ignoreCase = true)

fun isQuad(source: String?) = "QUAD".equals(source, ignoreCase = true)

fun isHere(source: String?) = "HERE".equals(source, ignoreCase = true)

fun isNav(source: String?) = "NAV".equals(source, ignoreCase = true)

fun isHema(source: String?) = "HEMA".equals(source, ignoreCase = true)

fun isCdoqq(source: String?) = "CDOQQ".equals(source, ignoreCase = true)

fun isHybridCdoqq(source: String?) = "HYBRID_CDOQQ".equals(source, ignoreCase = true)

fun isGiht(source: String?) = "GIHT".equals(source, ignoreCase = true)

fun isNoaaOs(source: String?) = "NOAAOS".equals(source, ignoreCase = true)

fun isNoaaG(source: String?) = "NOAAG".equals(source, ignoreCase = true)

fun isNoaaC(source: String?) = "NOAAC".equals(source, ignoreCase = true)

fun isNoaaH(source: String?) = "NOAAH".equals(source, ignoreCase = true)

fun isNoaaHi(source: String?) = "NOAAHI".equals(source, ignoreCase = true)

fun isNoaaHd(source: String?) = "NOAAHD".equals(source, ignoreCase = true)

/**
 * Each alias returns exactly what its short form returns, so the two can be used interchangeably.
 */
fun isBaseSource(source: String?) = isBase(source)

fun isTpSource(source: String?) = isTp(source)

fun isOsmSource(source: String?) = isOsm(source)

fun isDaeSource(source: String?) = isDae(source)

fun isPubSource(source: String?) = isPub(source)

fun isQuadSource(source: String?) = isQuad(source)

fun isHereSource(source: String?) = isHere(source)

fun isNavSource(source: String?) = isNav(source)

fun isHemaSource(source: String?) = isHema(source)

fun isCdoqqSource(source: String?) = isCdoqq(source)

fun isHybridCdoqqSource(source: String?) = isHybridCdoqq(source)

fun isGihtSource(source: String?) = isGiht(source)

fun isNoaaOsSource(source: String?) = isNoaaOs(source)

fun isNoaaGSource(source: String?) = isNoaaG(source)

fun isNoaaCSource(source: String?) = isNoaaC(source)

fun isNoaaHSource(source: String?) = isNoaaH(source)

fun isNoaaHiSource(source: String?) = isNoaaHi(source)

fun isNoaaHdSource(source: String?) = isNoaaHd(source)

/**
 * Returns the known source name that matches this one ignoring case, or this string unchanged.
 */
fun String.canonicalSourceName(): String =
  sourceNames.firstOrNull { it.equals(this, ignoreCase = true) } ?: this

/**
 * The longest known source name that this name begins with, ignoring case (a map type's name:
 * OSM16 gives OSM, TPFIND TP, BASE1582 BASE), or this string unchanged.
 */
fun String.sourceNamePrefix(): String =
  sourceNames.filter { startsWith(it, ignoreCase = true) }.maxByOrNull { it.length } ?: this

/**
 * The when has no else branch, so every ConnectionType case must be listed for it to compile.
 * Every fixed branch returns a name found in sourceNames, except the hybrid aerial case, which
 * gives HYBRID_CDOQQ; an unknown type passes its raw string through unchanged.
 */
fun ConnectionType.toSourceName(): String =
  when (this) {
    ConnectionType.TruckType -> "OSM"
    ConnectionType.MotorcycleType -> "QUAD"
    ConnectionType.CarType -> "PUB"
    ConnectionType.TrafficType -> "TP"
    ConnectionType.WeatherType -> "DAE"
    ConnectionType.SatelliteType -> "HEMA"
    ConnectionType.TollType -> "HERE"
    ConnectionType.HazardType -> "NAV"
    ConnectionType.TransitType -> "NOAAH"
    ConnectionType.CycleType -> "NOAAHD"
    ConnectionType.PedestrianType -> "NOAAHI"
    ConnectionType.TerrainType -> "GIHT"
    ConnectionType.ParkingType -> "NOAAC"
    ConnectionType.FuelType -> "NOAAG"
    ConnectionType.HovType -> "NOAAOS"
    ConnectionType.EmptyType -> "BASE"
    is ConnectionType.ColorAerialImagery -> if (hybrid) {
      "HYBRID_CDOQQ"
    } else {
      "CDOQQ"
    }
    is ConnectionType.UnknownConnectionType -> rawDecoration
  }
