/*
 * Exposes a static initialize method whose empty body has no effect.
 */
package ui.lineedit;

public abstract class LineEditInitializer {
  public static void initialize() {
  }
}
