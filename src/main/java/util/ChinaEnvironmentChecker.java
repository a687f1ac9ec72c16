/*
 * Reports whether the active account's environment is CHINA or CHINA_TEST.
 */
package util;

import com.garmin.android.library.mobileauth.AuthenticationHelper;
import com.garmin.android.library.mobileauth.model.GarminAccount;
import com.garmin.android.library.mobileauth.model.GarminEnvironment;

public final class ChinaEnvironmentChecker {
    public static final ChinaEnvironmentChecker INSTANCE = new ChinaEnvironmentChecker();

    /**
     * Static, so callers need not go through INSTANCE.
     */
    public static boolean isChinaEnvironment() {
        GarminAccount activeAccount = AuthenticationHelper.getActiveAccount();
        // With no active account the environment is null, so the check returns false.
        GarminEnvironment environment = activeAccount != null ? activeAccount.getEnvironment() : null;
        return environment == GarminEnvironment.CHINA || environment == GarminEnvironment.CHINA_TEST;
    }
}
