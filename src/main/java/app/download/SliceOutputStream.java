/*
 * Abstract seekable byte sink: write part of an array, flush, move the position with seekTo, then
 * close.
 */
package app.download;

import java.io.Closeable;
import java.io.IOException;

public abstract class SliceOutputStream implements Closeable {
  public SliceOutputStream() {
  }

  public abstract void write(byte[] src, int srcOffset, int length) throws IOException;

  public abstract void flush() throws IOException;

  public abstract void seekTo(long offset);
}
