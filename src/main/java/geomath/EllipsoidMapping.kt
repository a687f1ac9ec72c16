/*
 * Gives each GeoDatum the Ellipsoid built from its ellipsoidType.
 */
package geomath

val GeoDatum.ellipsoid: Ellipsoid
    get() = ellipsoidType.toShape()
