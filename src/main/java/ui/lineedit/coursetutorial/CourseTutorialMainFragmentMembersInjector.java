/*
 * Assigns the given onboarding preferences straight into the fragment's field, overwriting any
 * earlier value.
 */
package ui.lineedit.coursetutorial;

import util.OnboardingPrefs;

public abstract class CourseTutorialMainFragmentMembersInjector {
    public static void injectMembers(CourseTutorialMainFragment instance, OnboardingPrefs onboardingPrefs) {
        instance.onboardingPrefs = onboardingPrefs;
    }
}
