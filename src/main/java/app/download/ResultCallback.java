/*
 * Generic callback that receives one value of type T through onResult.
 */
package app.download;

public interface ResultCallback<T> {
  void onResult(T result);
}
