/*
 * Assigns the given FeedbackTriggersRepository to a FeedbackDevOptionsFragment's repository field
 * through one static method.
 */
package ui.feedback;

public abstract class FeedbackDevOptionsFragmentMembersInjector {
  public static void injectTriggersRepository(FeedbackDevOptionsFragment instance,
      FeedbackTriggersRepository triggersRepository) {
    instance.repository = triggersRepository;
  }
}
