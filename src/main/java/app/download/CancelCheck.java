/*
 * Lets a caller poll whether the current work has been cancelled.
 */
package app.download;

public interface CancelCheck {
  boolean isCancelled();
}
