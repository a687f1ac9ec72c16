/*
 * Holds a shared INSTANCE and a nested Size pair of width and height.
 */
package geomath;

public final class Singletons {
  public static final Singletons INSTANCE = new Singletons();

  public Singletons() {
  }

  /**
   * Simple class for representing a size.
   */
  public final static class Size {
    /**
     * Size defines no equals or hashCode, so two sizes with the same numbers still compare by
     * identity.
     */
    public final int width;
    public final int height;

    public Size(int width, int height) {
      this.width = width;
      this.height = height;
    }

    public final int getWidth() {
      return this.width;
    }

    public final int getHeight() {
      return this.height;
    }
  }

}
