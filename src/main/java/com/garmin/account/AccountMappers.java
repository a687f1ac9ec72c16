/*
 * Converts a stored access-token entity into the UI token model, turning the entity's start time
 * and its lifetimes in seconds into absolute expiry times. toAccount builds the current token, an
 * optional refresh token and the account type. It returns null when the entity or its access token
 * is missing.
 */
package com.garmin.account;

import com.garmin.account.database.AccessTokenEntity;
import com.garmin.account.network.httpclient.models.AccountEntityMappersKt;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public abstract class AccountMappers {
   public static final long getExpirationMillis(AccessTokenEntity entity) {
      // Example: a start time of 1,000,000 ms and a lifetime of 3600 s give 1,000,000 + 3,600,000
      // = 4,600,000 ms since the epoch.
      return entity.getStartTime().getTime() + TimeUnit.SECONDS.toMillis(entity.getExpireInSeconds());
   }

   public static final Long getRefreshExpirationMillis(AccessTokenEntity entity) {
      // A missing refresh lifetime yields null, not the start time.
      Number expiresIn = entity.getRefreshTokenExpiresIn();
      Long result;
      if (expiresIn != null) {
         long seconds = expiresIn.longValue();
         result = entity.getStartTime().getTime() + TimeUnit.SECONDS.toMillis(seconds);
      } else {
         result = null;
      }

      return result;
   }

   public static final AccessTokenUiModel toAccount(AccessTokenEntity entity) {
      String accessToken;
      if (entity != null) {
         accessToken = entity.getAccessToken();
      } else {
         accessToken = null;
      }

      AccessTokenUiModel model;
      // Both the entity and its access token must be non-null; otherwise the whole model is null,
      // even when a refresh token exists.
      if (entity != null && accessToken != null) {
         Long refreshExpiration = getRefreshExpirationMillis(entity);
         String refreshToken = entity.getRefreshToken();
         UUID customerId = entity.getCustomerId();
         TokenAndExpiration currentToken = new TokenAndExpiration(accessToken, new Date(getExpirationMillis(entity)));
         TokenAndExpiration refreshTokenAndExpiration;
         // A refresh token without a known lifetime is still kept, with a null expiration date.
         if (refreshToken != null) {
            Date refreshDate;
            if (refreshExpiration != null) {
               long refreshMillis = refreshExpiration.longValue();
               refreshDate = new Date(refreshMillis);
            } else {
               refreshDate = null;
            }

            refreshTokenAndExpiration = new TokenAndExpiration(refreshToken, refreshDate);
         } else {
            refreshTokenAndExpiration = null;
         }

         ExploreAccountType type = AccountEntityMappersKt.getExploreAccountType(entity);
         model = new AccessTokenUiModel(customerId, currentToken, refreshTokenAndExpiration, type);
      } else {
         model = null;
      }

      return model;
   }
}
