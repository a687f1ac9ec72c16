/*
 * Keeps two flags, submitted and hasFeedback, in a ViewModel so they outlive configuration
 * changes; both start false and change only through the setters or the public fields.
 */
package ui.feedback;

import androidx.lifecycle.ViewModel;

public final class FeedbackViewModel extends ViewModel {
  public boolean submitted;
  public boolean hasFeedback;

  public final boolean getSubmitted() {
    return submitted;
  }

  public final boolean getHasFeedback() {
    return hasFeedback;
  }

  public final void setSubmitted(boolean submitted) {
    this.submitted = submitted;
  }

  public final void setHasFeedback(boolean hasFeedback) {
    this.hasFeedback = hasFeedback;
  }
}
