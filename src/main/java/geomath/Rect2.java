/*
 * Integer rectangle whose right and bottom edges are inclusive, so width and height are computed
 * once as span plus one; equality and hashing use only the four edges.
 */
package geomath;

/**
 * A Two-dimensional rectangle with integer coordinates
 */
public final class Rect2 {

  public final int bottom;
  public final int height;
  public final int left;
  public final int right;
  public final int top;
  public final int width;

  public Rect2(int left, int top, int right, int bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    // For left 0 and right 9 the width is 10; when right equals left - 1 the width is 0, and below
    // that it turns negative.
    this.width = (right - left) + 1;
    this.height = (bottom - top) + 1;
  }

  public final int getBottom() {
    return this.bottom;
  }

  public final int getHeight() {
    return this.height;
  }

  public final int getLeft() {
    return this.left;
  }

  public final int getRight() {
    return this.right;
  }

  public final int getTop() {
    return this.top;
  }

  public final int getWidth() {
    return this.width;
  }

  public Rect2(int width, int height) {
    // Passes width - 1 and height - 1 as inclusive edges, so Rect2(640, 480) spans 0..639 by
    // 0..479 and reports width 640 and height 480.
    this(0, 0, width -1, height -1);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof Rect2)) {
      return false;
    }
    Rect2 that = (Rect2) other;
    if (this.left != that.left) {
      return false;
    }
    if (this.top != that.top) {
      return false;
    }
    if (this.right != that.right) {
      return false;
    }
    return this.bottom == that.bottom;
  }

  @Override
  public int hashCode() {
    return (((((Integer.hashCode(this.left) * 31) + Integer.hashCode(this.top)) * 31) + Integer.hashCode(this.right)) * 31) + Integer.hashCode(this.bottom);
  }

  @Override
  public String toString() {
    return "Rect(left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ')';
  }
}
