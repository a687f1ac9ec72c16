/*
 * Logging sink with an on/off switch, two plain levels and two levels that carry a throwable.
 */
package app.download;

public interface DownloadLogger {
  void setEnabled(boolean enabled);

  void debug(String message);

  void info(String message);

  void warn(String message, Throwable throwable);

  void error(String message, Throwable throwable);
}
