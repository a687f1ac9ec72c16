/*
 * Immutable value for a Military Grid Reference System position: northing and easting as ints, a
 * zone number and letter, and two block letters, with equality, hashing and text built from all
 * six fields.
 */
package geomath;

/**
 * A coordinate in the Military Grid Reference System.
 */
public final class MgrsCoordinate {
  public final int northing;
  public final int easting;
  public final int zoneNumber;
  public final char zoneLetter;
  public final char blockColumn;
  public final char blockRow;

  /**
   * No field is checked here; ranges and letters are stored exactly as passed.
   */
  public MgrsCoordinate(int northing, int easting, int zoneNumber, char zoneLetter, char blockColumn, char blockRow) {
    this.northing = northing;
    this.easting = easting;
    this.zoneNumber = zoneNumber;
    this.zoneLetter = zoneLetter;
    this.blockColumn = blockColumn;
    this.blockRow = blockRow;
  }

  public final char getBlockColumn() {
    return this.blockColumn;
  }

  public final char getBlockRow() {
    return this.blockRow;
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
    if (!(other instanceof MgrsCoordinate)) {
      return false;
    }
    MgrsCoordinate that = (MgrsCoordinate) other;
    // Every one of the six fields must match, so two coordinates with the same numbers but a
    // different block letter are not equal.
    if (this.northing != that.northing) {
      return false;
    }
    if (this.easting != that.easting) {
      return false;
    }
    if (this.zoneNumber != that.zoneNumber) {
      return false;
    }
    if (this.zoneLetter != that.zoneLetter) {
      return false;
    }
    if (this.blockColumn != that.blockColumn) {
      return false;
    }
    return this.blockRow == that.blockRow;
  }

  @Override
  public int hashCode() {
    // Folds the fields in declaration order as h = h * 31 + next, where Integer.hashCode and
    // Character.hashCode return the int value and the char code unchanged, so equal coordinates
    // always hash alike; int overflow simply wraps.
    return (((((((((Integer.hashCode(this.northing) * 31) + Integer.hashCode(this.easting)) * 31)
        + Integer.hashCode(this.zoneNumber)) * 31) + Character.hashCode(this.zoneLetter)) * 31)
        + Character.hashCode(this.blockColumn)) * 31) + Character.hashCode(this.blockRow);
  }

  @Override
  public String toString() {
    return "MgrsCoordinate(northing=" + this.northing + ", easting=" + this.easting
        + ", zoneNumber=" + this.zoneNumber + ", zoneLetter=" + this.zoneLetter
        + ", blockColumn=" + this.blockColumn + ", blockRow=" + this.blockRow + ')';
  }
}
