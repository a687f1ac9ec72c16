/*
 * Mutable record of one byte range of a file: its id, its place in order, its start and end
 * offsets and how much of it is done. Every field except downloadedBytes is fixed at construction.
 * Equality and hashing cover all five fields.
 */
package app.download;

public final class FileSlice {
  public final int sliceId;

  public final int position;

  public final long startBytes;

  public final long endBytes;

  /**
   * The only mutable field; isComplete compares startBytes + downloadedBytes against endBytes.
   */
  public long downloadedBytes;

  public FileSlice(int sliceId, int position, long startBytes, long endBytes, long downloadedBytes) {
    this.sliceId = sliceId;
    this.position = position;
    this.startBytes = startBytes;
    this.endBytes = endBytes;
    this.downloadedBytes = downloadedBytes;
  }

  public final int getSliceId() {
    return this.sliceId;
  }

  public final int getPosition() {
    return this.position;
  }

  public final long getStartBytes() {
    return this.startBytes;
  }

  public final long getEndBytes() {
    return this.endBytes;
  }

  public final long getDownloadedBytes() {
    return this.downloadedBytes;
  }

  public final void setDownloadedBytes(long bytes) {
    this.downloadedBytes = bytes;
  }

  /**
   * Only an exact match counts: a slice from 100 to 200 is complete at downloadedBytes 100, and
   * both 99 and 101 give false.
   */
  public final boolean isComplete() {
    return (this.startBytes + this.downloadedBytes) == this.endBytes;
  }

  @Override
  public String toString() {
    return "FileSlice(id=" + this.sliceId + ", position=" + this.position + ", startBytes=" + this.startBytes + ", endBytes=" + this.endBytes + ", downloaded=" + this.downloadedBytes + ")";
  }

  /**
   * Includes downloadedBytes, so the same range at different progress hashes differently and,
   * through equals, compares unequal.
   */
  @Override
  public int hashCode() {
    return (((((Integer.hashCode(this.sliceId) * 31 + Integer.hashCode(this.position)) * 31 + Long
        .hashCode(this.startBytes)) * 31 + Long.hashCode(this.endBytes)) * 31) + Long.hashCode(this.downloadedBytes));
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof FileSlice)) {
      return false;
    } else if (this.sliceId != ((FileSlice) other).sliceId) {
      return false;
    } else if (this.position != ((FileSlice) other).position) {
      return false;
    } else if (this.startBytes != ((FileSlice) other).startBytes) {
      return false;
    } else if (this.endBytes != ((FileSlice) other).endBytes) {
      return false;
    } else {
      return this.downloadedBytes == ((FileSlice) other).downloadedBytes;
    }
  }
}
