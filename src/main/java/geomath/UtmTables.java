/*
 * Static integer tables: ten descending column offsets, nine ascending band offsets starting at 0,
 * and a two-row setTable of twenty entries each, all between 0 and 19.
 */
package geomath;

public abstract class UtmTables {

  public final static int[] columnOffsets = {
      10000000, 9120000, 8240000, 7350000, 6470000,
      5580000, 4690000, 3800000, 2910000, 2020000
  };

  public final static int[] bandOffsets =
      {0, 850000, 1750000, 2640000, 3530000,
          4410000, 5310000, 6200000, 7080000};

  /**
   * The getters return the shared arrays themselves, so a caller that writes into one changes it
   * for every later reader; final only fixes the reference.
   */
  public final static int[] getColumnOffsets() {
    return columnOffsets;
  }

  public final static int[] getBandOffsets() {
    return bandOffsets;
  }
  
  public final static int[][] setTable = {
      {
          11,
          0,
          9,
          17,
          6,
          15,
          4,
          13,
          2,
          11,
          0,
          8,
          17,
          6,
          15,
          4,
          13,
          2,
          10,
          19
      },
      {
          0,
          9,
          17,
          6,
          15,
          4,
          13,
          2,
          11,
          19,
          8,
          17,
          6,
          15,
          4,
          13,
          2,
          10,
          19,
          13
      },
  };
}
