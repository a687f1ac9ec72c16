/*
 * Returns whatever rate-limit data the rate-limit manager reports for the given credential type;
 * the result may be null.
 */
package com.garmin.android.library.mobileauth

import com.garmin.android.library.mobileauth.biz.MobileAuthRateLimitMgr
import com.garmin.android.library.mobileauth.model.CredentialType
import com.garmin.android.library.mobileauth.model.RateLimitData

suspend fun isRateLimitInEffectBlock(credentialType: CredentialType): RateLimitData? {
    return MobileAuthRateLimitMgr.isRateLimited(credentialType)
}
