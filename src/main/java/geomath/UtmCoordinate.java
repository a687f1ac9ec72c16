/*
 * Immutable value for a Universal Transverse Mercator position made of int northing and easting, a
 * zone number and a zone letter, compared, hashed and printed over all four fields.
 */
package geomath;

/**
 * A coordinate in the Universal Transverse Mercator system.
 */
public final class UtmCoordinate {
  public final int northing;
  public final int easting;
  public final int zoneNumber;
  public final char zoneLetter;

  /**
   * Fields are stored without any range or letter check.
   */
  public UtmCoordinate(int northing, int easting, int zoneNumber, char zoneLetter) {
    this.northing = northing;
    this.easting = easting;
    this.zoneNumber = zoneNumber;
    this.zoneLetter = zoneLetter;
  }

  public final int getEasting() {
    return this.easting;
  }

  public final int getNorthing() {
    return this.northing;
  }

  public final char getZoneLetter() {
    return this.zoneLetter;
  }

  public final int getZoneNumber() {
    return this.zoneNumber;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof UtmCoordinate)) {
      return false;
    }
    UtmCoordinate that = (UtmCoordinate) other;
    // All four fields must match, and because hashCode folds exactly these fields, equal
    // coordinates always share a hash.
    if (this.northing != that.northing) {
      return false;
    }
    if (this.easting != that.easting) {
      return false;
    }
    if (this.zoneNumber != that.zoneNumber) {
      return false;
    }
    return this.zoneLetter == that.zoneLetter;
  }

  @Override
  public int hashCode() {
    // Folds the fields in declaration order as h = h * 31 + next, so northing carries the highest
    // multiplier; int overflow wraps silently.
    return (((((Integer.hashCode(this.northing) * 31) + Integer.hashCode(this.easting)) * 31)
        + Integer.hashCode(this.zoneNumber)) * 31) + Character.hashCode(this.zoneLetter);
  }

  @Override
  public String toString() {
    return "UtmCoordinate(northing=" + this.northing + ", easting=" + this.easting + ", zoneNumber="
        + this.zoneNumber + ", zoneLetter=" + this.zoneLetter + ')';
  }
}
