/*
 * Immutable pair of a slice count and a per-slice byte size, with value equality over both fields.
 */
package app.download;

public final class FileSliceInfo {
  public final int slicingCount;

  public final long bytesPerFileSlice;

  /**
   * Stores whatever it is given, including zero or negative values; nothing here ties slicingCount
   * times bytesPerFileSlice to any file length.
   */
  public FileSliceInfo(int slicingCount, long bytesPerFileSlice) {
    this.slicingCount = slicingCount;
    this.bytesPerFileSlice = bytesPerFileSlice;
  }

  public final int getSlicingCount() {
    return this.slicingCount;
  }

  public final long getBytesPerFileSlice() {
    return this.bytesPerFileSlice;
  }

  @Override
  public String toString() {
    return "FileSliceInfo(slicingCount=" + this.slicingCount + ", bytesPerFileSlice=" + this.bytesPerFileSlice + ")";
  }

  /**
   * Mixes the two fields with the usual multiplier of 31, consistent with equals.
   */
  @Override
  public int hashCode() {
    int result = Integer.hashCode(this.slicingCount);
    return result * 31 + Long.hashCode(this.bytesPerFileSlice);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof FileSliceInfo)) {
      return false;
    } else if (this.slicingCount != ((FileSliceInfo) other).slicingCount) {
      return false;
    } else {
      return this.bytesPerFileSlice == ((FileSliceInfo) other).bytesPerFileSlice;
    }
  }
}
