/*
 * Classifies login status from a token model: a missing model, token or expiry date means not
 * logged in; otherwise the expiry is compared with the current clock.
 */
package com.garmin.account;

import java.util.Date;

public abstract class AccountStatusUtil {
   public static final LoggedInStatus getLoggedInStatus(AccessTokenUiModel model) {
      TokenAndExpiration token;
      Date expiration;
      Long expirationMillis;
      if (model != null && (token = model.getCurrentToken()) != null && (expiration = token.getExpiration()) != null) {
         expirationMillis = expiration.getTime();
      } else {
         expirationMillis = null;
      }

      // An expiry equal to the current time counts as expired, since only a strictly later expiry
      // is current.
      return expirationMillis == null ? LoggedInStatus.NotLoggedIn : (expirationMillis > System.currentTimeMillis() ? LoggedInStatus.LoggedInCurrent : LoggedInStatus.LoggedInExpired);
   }
}
