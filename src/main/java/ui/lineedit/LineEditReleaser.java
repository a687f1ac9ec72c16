/*
 * Exposes a static release method whose empty body has no effect.
 */
package ui.lineedit;

public abstract class LineEditReleaser {
  public static void release() {
  }
}
