/*
 * A single static setter stores a LegacyAuthRepository in a LicensesFragment's injectedPreferences
 * field, with no null check.
 */
package ui.accountdetails;

import util.LegacyAuthRepository;

public abstract class LicensesFragmentInjector {
    public static void injectLicenseRepository(LicensesFragment licensesFragment, LegacyAuthRepository legacyAuthRepository) {
        licensesFragment.injectedPreferences = legacyAuthRepository;
    }
}
