/*
 * Returns a new DeletionRequest.Builder from the Android ad services measurement API on each call.
 */
package app.measurement;

import android.adservices.measurement.DeletionRequest;

/** Creates builders for DeletionRequest objects. */
public abstract class DeletionRequestFactory {

  public static DeletionRequest.Builder createBuilder() {
    return new DeletionRequest.Builder();
  }
}
