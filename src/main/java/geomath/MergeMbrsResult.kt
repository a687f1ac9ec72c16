package geomath

/** Result of merging two MBRs.
 *
 *  @param mbr Result
 *  @param inverse coordinates on a left or right edge are inverted (left > right) */
data class MergeMbrsResult constructor(val mbr: GeoRect2, val inverse:Boolean)
