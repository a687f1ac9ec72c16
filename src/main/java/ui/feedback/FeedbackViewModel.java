package ui.feedback;

import androidx.lifecycle.q0_2;

/**
 * Both flags start false. The fields are public, so the setters are not their only writers.
 */
public final class FeedbackViewModel extends q0_2 {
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
