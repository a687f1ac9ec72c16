/*
 * Keeps recent double samples in a growable array, optionally capped at capacity values, and
 * computes a linearly weighted mean of the newest ones. head and tail index the oldest and newest
 * live values and are both -1 while the window is empty. add advances tail, grow compacts the
 * array when tail reaches its end, and weightedAverageOfLast walks back from tail.
 */
package app.download;

public final class RollingWindow {
  /**
   * Zero or negative means unbounded, so add never drops old values.
   */
  public final int capacity;

  public final int initialCapacity;

  public final int emptyMarker;

  public double[] values;

  public int tail;

  public int head;

  public RollingWindow(int capacity) {
    this.capacity = capacity;
    this.initialCapacity = 16;
    this.emptyMarker = -1;
    this.values = new double[initialCapacity];
    this.tail = emptyMarker;
    this.head = emptyMarker;
  }

  public final void add(double value) {
    // When full, drop the oldest value by moving the head forward.
    if ((this.capacity > 0) && (size() == this.capacity)) {
      int i = head;
      head = (i + 1);
    }

    // Grows before the increment so that tail + 1 stays inside the array. For example, with
    // capacity 3 and tail at 15, the three live values move to slots 0..2 and the 16-slot array
    // keeps its length.
    if (tail == values.length - 1) {
      grow();
    }

    int i = tail;
    int newLastIndex = i + 1;
    tail = newLastIndex;

    // Only true on the first insert, when tail was -1; head then leaves -1 as well.
    if (newLastIndex == 0) {
      head = newLastIndex;
    }

    values[tail] = value;
  }

  public final int size() {
    return tail == emptyMarker ? 0 : tail + (-head) + 1;
  }

  /**
   * Doubles the array length when more than half of it is live, and compacts the live values to
   * start at index 0.
   */
  public final void grow() {
      int newCapacity;
      double[] newValues;
      int length;

    newCapacity = size() * 2 > values.length ? values.length * 2 : values.length;
    newValues = new double[newCapacity];
    length = size();
    System.arraycopy(values, head, newValues, 0, length);
    values = newValues;
    head = 0;
    tail = length - 1;
  }

  /**
   * Returns 1 + 2 + ... + n, for example 6 for n = 3; any n below 1 gives 0.
   */
  public final double triangularSum(int n) {
    double sum = 0.0D;
    int i = 1;
    int j = n;

    if (i <= j) {

      do {
        int k = i;
        sum += (double) k;
        if (k == j)
          break;
        i++;
      } while (true);

    }

    return sum;
  }

  // The newest value gets the highest weight, decreasing linearly towards older ones.
  public final double weightedAverageOfLast(int inclusionCount) {
    int sum;
    int i;
      int j;
      double triangularSum;
      double weightedSum;

    if (inclusionCount < 1) {
      throw new IllegalArgumentException("inclusionCount cannot be less than 1.");
    }

    if (inclusionCount > size()) {
      throw new IllegalArgumentException(
          "inclusionCount cannot be greater than the inserted value count.");
    }

    // Weights run from n/T down to 1/T, where T is the triangular sum, so they add up to 1. For
    // newest-first values 30, 20, 10 and n = 3, the result is 15 + 6.67 + 1.67 = 23.33.
    triangularSum = triangularSum(inclusionCount);
    weightedSum = 0.0D;
    i = tail;
    j = tail - (inclusionCount - 1);
    sum = inclusionCount;

    if (j <= i) {

      do {
        int k = i;
        double weight = ((double) sum) / triangularSum;
        weightedSum += (values[i] * weight);
        sum--;
        if (k == j)
          break;
        i--;
      } while (true);

    }

    return weightedSum;
  }

  // Without an explicit count, all inserted values are included.
  public static double weightedAverageOfLast$default(RollingWindow window, int inclusionCount,
      int mask, Object marker) {
    if ((mask & 1) != 0) {
      inclusionCount = window.size();
    }

    return window.weightedAverageOfLast(inclusionCount);
  }
}
