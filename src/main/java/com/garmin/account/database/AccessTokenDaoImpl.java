/*
 * Stores token rows in the access_token table and profile rows in the customer_info table through
 * Room. On write, entity fields become bound SQL parameters; on read, cursor columns are turned
 * back into entities. The insertion adapters and the shared update/delete statements are built
 * once in the constructor and reused by every call, while each read takes a query from
 * RoomSQLiteQuery's pool that has to be released once its last use is over. Suspending methods
 * hand their work to CoroutinesRoom, and the Rx methods wrap the same cursor mapping in Flowable,
 * Observable or Single. Token reads order rows by a computed expiry time, so callers get the row
 * that lasts longest.
 */
package com.garmin.account.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.LocaleConverter;
import com.garmin.explore.database.common.UuidConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
/**
 * UUIDs, dates and locales pass through the converter singletons in both directions, so changing
 * one converter changes both what the adapters write and what the cursor loops read back.
 */
public final class AccessTokenDaoImpl implements AccessTokenDao {
    /**
     * One handle shared by every adapter, statement and callable below; the explicit begin/end
     * pairs in the write methods run against this same database.
     */
    private final RoomDatabase database;
    /**
     * Writes one AccessTokenEntity per insert call using INSERT OR REPLACE, so a row that clashes
     * on a unique key is deleted and the new row takes its place instead of the insert failing.
     */
    private final EntityInsertionAdapter accessTokenInsertionAdapter;
    /**
     * Same replace-on-conflict insert as the token adapter, but for customer_info rows, used only
     * by insertCustomerInfo.
     */
    private final EntityInsertionAdapter customerInfoInsertionAdapter;
    /**
     * Compiled once and handed out by acquire(); each caller binds the customer id, executes, and
     * calls release() in a finally so the statement is free for the next caller.
     */
    private final SharedSQLiteStatement deleteCustomerAccessTokensStatement;
    /**
     * Takes no parameters and removes token rows for all customers at once.
     */
    private final SharedSQLiteStatement deleteAllAccessTokensStatement;

    /**
     * Raises accessTokenInvalid to 1 on a customer's rows but keeps the token strings, so later
     * reads still return the row with the flag set.
     */
    private final SharedSQLiteStatement markAccessTokenInvalidStatement;
    /**
     * Raises refreshTokenInvalid to 1 on one customer's rows and leaves accessTokenInvalid
     * untouched.
     */
    private final SharedSQLiteStatement markRefreshTokenInvalidStatement;

    public AccessTokenDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // The eleven placeholders follow the column list in order, and bindValues fills them by
        // that same 1-based index, so adding or moving a column means changing the SQL and the
        // bind indexes together.
        this.accessTokenInsertionAdapter = new EntityInsertionAdapter(roomDatabase) {
            @Override 
            public String createQuery() {
                return "INSERT OR REPLACE INTO `access_token` (`customerId`,`accessToken`,`accessTokenInvalid`,`expireInSeconds`,`refreshToken`,`refreshTokenExpiresIn`,`refreshTokenInvalid`,`scope`,`tokenType`,`startTime`,`exploreDeploymentEnvironment`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
            
            @Override 
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
                // Room passes the entity untyped, and this cast throws ClassCastException if
                // insert is handed anything other than an AccessTokenEntity.
                bindValues(supportSQLiteStatement, (AccessTokenEntity) obj);
            }
            
            public void bindValues(SupportSQLiteStatement supportSQLiteStatement, AccessTokenEntity accessTokenEntity) {
                // A null customer id, or any id the converter maps to null, is bound as SQL NULL
                // rather than as a string.
                String uuidToString = UuidConverter.INSTANCE.uuidToString(accessTokenEntity.getCustomerId());
                if (uuidToString == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, uuidToString);
                }
                if (accessTokenEntity.getAccessToken() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, accessTokenEntity.getAccessToken());
                }
                // Booleans are stored as the integers 1 and 0; the cursor loops turn any nonzero
                // value back into true.
                supportSQLiteStatement.bindLong(3, accessTokenEntity.getAccessTokenInvalid() ? 1L : 0L);
                // expireInSeconds is a primitive long, so it is always bound and never NULL,
                // unlike refreshTokenExpiresIn just below, which is boxed and can be.
                supportSQLiteStatement.bindLong(4, accessTokenEntity.getExpireInSeconds());
                if (accessTokenEntity.getRefreshToken() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, accessTokenEntity.getRefreshToken());
                }
                if (accessTokenEntity.getRefreshTokenExpiresIn() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindLong(6, accessTokenEntity.getRefreshTokenExpiresIn().longValue());
                }
                supportSQLiteStatement.bindLong(7, accessTokenEntity.getRefreshTokenInvalid() ? 1L : 0L);
                if (accessTokenEntity.getScope() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, accessTokenEntity.getScope());
                }
                if (accessTokenEntity.getTokenType() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, accessTokenEntity.getTokenType());
                }
                // startTime is stored as the long that DateConverter.toMillis returns, or as NULL.
                // The token queries add expireInSeconds*1000 to this column, which treats it as
                // milliseconds.
                Long l = DateConverter.INSTANCE.toMillis(accessTokenEntity.getStartTime());
                if (l == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindLong(10, l.longValue());
                }
                // The environment value is a primitive, so it has no null branch and is always
                // written as an integer.
                supportSQLiteStatement.bindLong(11, accessTokenEntity.getExploreDeploymentEnvironment());
            }
        };
        // Fifteen placeholders, filled by index in bindValues below in the same order as the
        // column list.
        this.customerInfoInsertionAdapter = new EntityInsertionAdapter(roomDatabase) {
            @Override 
            public String createQuery() {
                return "INSERT OR REPLACE INTO `customer_info` (`customerId`,`active`,`createdDate`,`displayName`,`firstName`,`fullName`,`lastName`,`lastUpdateDateTime`,`locale`,`middleName`,`namePrefix`,`nameSuffix`,`type`,`username`,`version`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override // androidx.room.i_2
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
                bindValues(supportSQLiteStatement, (CustomerInfoEntity) obj);
            }

            public void bindValues(SupportSQLiteStatement supportSQLiteStatement, CustomerInfoEntity customerInfoEntity) {
                String uuidToString = UuidConverter.INSTANCE.uuidToString(customerInfoEntity.getCustomerId());
                if (uuidToString == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, uuidToString);
                }
                // Stored as 1 or 0; the reads treat any nonzero integer as true.
                supportSQLiteStatement.bindLong(2, customerInfoEntity.getActive() ? 1L : 0L);
                Long l = DateConverter.INSTANCE.toMillis(customerInfoEntity.getCreatedDate());
                if (l == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindLong(3, l.longValue());
                }
                if (customerInfoEntity.getDisplayName() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, customerInfoEntity.getDisplayName());
                }
                if (customerInfoEntity.getFirstName() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, customerInfoEntity.getFirstName());
                }
                if (customerInfoEntity.getFullName() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, customerInfoEntity.getFullName());
                }
                if (customerInfoEntity.getLastName() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, customerInfoEntity.getLastName());
                }
                Long l2 = DateConverter.INSTANCE.toMillis(customerInfoEntity.getLastUpdateDateTime());
                if (l2 == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindLong(8, l2.longValue());
                }
                // The locale is stored as the string toLanguageTag returns, and the reads rebuild
                // it with fromLanguageTag, so the two converter calls must round-trip for a stored
                // locale to come back equal.
                String languageTag = LocaleConverter.INSTANCE.toLanguageTag(customerInfoEntity.getLocale());
                if (languageTag == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, languageTag);
                }
                if (customerInfoEntity.getMiddleName() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, customerInfoEntity.getMiddleName());
                }
                if (customerInfoEntity.getNamePrefix() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, customerInfoEntity.getNamePrefix());
                }
                if (customerInfoEntity.getNameSuffix() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, customerInfoEntity.getNameSuffix());
                }
                if (customerInfoEntity.getType() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, customerInfoEntity.getType());
                }
                if (customerInfoEntity.getUsername() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, customerInfoEntity.getUsername());
                }
                // version is a primitive int and is always bound, so this column never receives
                // NULL from this adapter.
                supportSQLiteStatement.bindLong(15, customerInfoEntity.getVersion());
            }
        };
        // Deletes every token row for one customer id; used by deleteAccessToken.
        this.deleteCustomerAccessTokensStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM access_token WHERE customerId = ?";
            }
        };
        this.deleteAllAccessTokensStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM access_token";
            }
        };
        this.markAccessTokenInvalidStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE access_token SET accessTokenInvalid = 1 WHERE customerId = ?";
            }
        };
        this.markRefreshTokenInvalidStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE access_token SET refreshTokenInvalid = 1 WHERE customerId = ?";
            }
        };
    }

    /**
     * Reads the customer_info row for one id and suspends until the query has run; the result is
     * null when no row matches.
     */
    @Override // com.garmin.account.database.AccessTokenDao
    public Object getCustomerInfo(UUID uuid, Continuation continuation) {
        // Pooled query with one argument slot. This callable runs only once, so the query goes
        // back to the pool in the finally right after the cursor closes.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM customer_info WHERE customerId = ?", 1);
        String uuidToString = UuidConverter.INSTANCE.uuidToString(uuid);
        if (uuidToString == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, uuidToString);
        }
        // false keeps the read outside a transaction, and the cancellation signal lets a cancelled
        // coroutine abort a query that is still running.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<CustomerInfoEntity>() {
            @Override 
            public CustomerInfoEntity call() {
                Long createdMillis;
                Date date;
                String str2;
                String str3;
                String str4;
                String str5;
                Date date2;
                Locale locale;
                String str6;
                String str7;
                String str8;
                String str9;
                String str10;
                Cursor query = DBUtil.query(AccessTokenDaoImpl.this.database, statement, false, null);
                try {
                    // Column positions are looked up by name instead of being assumed from SELECT
                    // *, and the lookup throws if a named column is missing from the result.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "customerId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "active");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "createdDate");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "displayName");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "firstName");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "fullName");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "lastName");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "lastUpdateDateTime");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "locale");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "middleName");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "namePrefix");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "nameSuffix");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "type");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "username");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "version");
                    CustomerInfoEntity customerInfoEntity = null;
                    // Only the first row is mapped: if several rows share the id, the rest are
                    // ignored, and if none match, customerInfoEntity stays null and null is
                    // returned.
                    if (query.moveToFirst()) {
                        UUID stringToUuid = UuidConverter.INSTANCE.stringToUuid(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow));
                        // Any nonzero integer reads as true, for example 1 gives true and 0 gives
                        // false.
                        boolean z = query.getInt(columnIndexOrThrow2) != 0;
                        if (query.isNull(columnIndexOrThrow3)) {
                            createdMillis = null;
                        } else {
                            createdMillis = Long.valueOf(query.getLong(columnIndexOrThrow3));
                        }
                        // A NULL createdDate passes null to the converter rather than 0, so the
                        // entity gets whatever toDate(null) returns instead of a 1970 date.
                        Date date3 = DateConverter.INSTANCE.toDate(createdMillis);
                        if (query.isNull(columnIndexOrThrow4)) {
                            str2 = null;
                        } else {
                            str2 = query.getString(columnIndexOrThrow4);
                        }
                        if (query.isNull(columnIndexOrThrow5)) {
                            str3 = null;
                        } else {
                            str3 = query.getString(columnIndexOrThrow5);
                        }
                        if (query.isNull(columnIndexOrThrow6)) {
                            str4 = null;
                        } else {
                            str4 = query.getString(columnIndexOrThrow6);
                        }
                        if (query.isNull(columnIndexOrThrow7)) {
                            str5 = null;
                        } else {
                            str5 = query.getString(columnIndexOrThrow7);
                        }
                        // Like createdDate, a NULL lastUpdateDateTime goes through toDate(null)
                        // rather than being treated as 0 milliseconds.
                        if (query.isNull(columnIndexOrThrow8)) {
                            date2 = date3;
                            date = DateConverter.INSTANCE.toDate(null);
                        } else {
                            date2 = date3;
                            date = DateConverter.INSTANCE.toDate(Long.valueOf(query.getLong(columnIndexOrThrow8)));
                        }
                        // A NULL locale column is still passed through fromLanguageTag, so the
                        // entity's locale is whatever that converter returns for null.
                        if (query.isNull(columnIndexOrThrow9)) {
                            locale = LocaleConverter.INSTANCE.fromLanguageTag(null);
                        } else {
                            locale = LocaleConverter.INSTANCE.fromLanguageTag(query.getString(columnIndexOrThrow9));
                        }
                        if (query.isNull(columnIndexOrThrow10)) {
                            str6 = null;
                        } else {
                            str6 = query.getString(columnIndexOrThrow10);
                        }
                        if (query.isNull(columnIndexOrThrow11)) {
                            str7 = null;
                        } else {
                            str7 = query.getString(columnIndexOrThrow11);
                        }
                        if (query.isNull(columnIndexOrThrow12)) {
                            str8 = null;
                        } else {
                            str8 = query.getString(columnIndexOrThrow12);
                        }
                        if (query.isNull(columnIndexOrThrow13)) {
                            str9 = null;
                        } else {
                            str9 = query.getString(columnIndexOrThrow13);
                        }
                        if (query.isNull(columnIndexOrThrow14)) {
                            str10 = null;
                        } else {
                            str10 = query.getString(columnIndexOrThrow14);
                        }
                        // The constructor arguments follow the table's column order, with version
                        // read as a plain int. Swapping two of the String arguments would still
                        // compile but would quietly mix up the name fields.
                        customerInfoEntity = new CustomerInfoEntity(stringToUuid, z, date2, str2, str3, str4, str5, date, locale, str6, str7, str8, str9, str10, query.getInt(columnIndexOrThrow15));
                    }
                    return customerInfoEntity;
                } finally {
                    query.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Inserts or replaces one token row; passing true to execute sends the work down Room's
     * transaction path, and the callable opens its own transaction inside it.
     */
    @Override // com.garmin.account.database.AccessTokenDao
    public Object insertAccessToken(final AccessTokenEntity accessTokenEntity, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<kotlin.Unit>() {
            public kotlin.Unit call() {
                // setTransactionSuccessful is reached only when insert returns normally. If insert
                // throws, endTransaction rolls the insert back.
                AccessTokenDaoImpl.this.database.beginTransaction();
                try {
                    AccessTokenDaoImpl.this.accessTokenInsertionAdapter.insert(accessTokenEntity);
                    AccessTokenDaoImpl.this.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    AccessTokenDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Blocking rather than suspending: it runs on the caller's thread and returns once every token
     * row has been deleted.
     */
    @Override // com.garmin.account.database.AccessTokenDao
    public void deleteAll() {
        // Room rejects this blocking call when it is made from inside a suspending transaction,
        // such as the withTransaction block opened by replaceAccessTokenAndCustomerInfo.
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in the outer finally, so
        // it is returned even if beginTransaction itself throws.
        SupportSQLiteStatement acquire = this.deleteAllAccessTokensStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteAllAccessTokensStatement.release(acquire);
        }
    }

    /**
     * Emits the customer_info row for the given id and queries again whenever the customer_info
     * table changes. Room's Flowable skips a run whose callable returns null, so a missing row
     * produces no item rather than an error.
     */
    @Override // com.garmin.account.database.AccessTokenDao
    public Flowable getAccessTokenFlowable(UUID uuid) {
        // The bound query lives as long as the stream because call() runs again on every table
        // change. It is released only in finalize, when the callable is garbage collected.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM customer_info WHERE customerId = ?", 1);
        String uuidToString = UuidConverter.INSTANCE.uuidToString(uuid);
        if (uuidToString == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, uuidToString);
        }
        // Only customer_info is tracked, so insertCustomerInfo writes trigger a fresh query, while
        // changes to access_token do not.
        return RxRoom.createFlowable(this.database, false, new String[]{"customer_info"}, new Callable<CustomerInfoEntity>() {
            public void finalize() {
                statement.release();
            }

            @Override 
            public CustomerInfoEntity call() {
                Long createdMillis;
                Date date;
                String str2;
                String str3;
                String str4;
                String str5;
                Date date2;
                Locale locale;
                String str6;
                String str7;
                String str8;
                String str9;
                String str10;
                // Each re-run opens a new cursor over the same bound query; only the cursor is
                // closed afterwards.
                Cursor query = DBUtil.query(AccessTokenDaoImpl.this.database, statement, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "customerId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "active");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "createdDate");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "displayName");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "firstName");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "fullName");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "lastName");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "lastUpdateDateTime");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "locale");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "middleName");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "namePrefix");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "nameSuffix");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "type");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "username");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "version");
                    CustomerInfoEntity customerInfoEntity = null;
                    // As in getCustomerInfo, only the first matching row is mapped, and an empty
                    // result yields null.
                    if (query.moveToFirst()) {
                        UUID stringToUuid = UuidConverter.INSTANCE.stringToUuid(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow));
                        boolean z = query.getInt(columnIndexOrThrow2) != 0;
                        if (query.isNull(columnIndexOrThrow3)) {
                            createdMillis = null;
                        } else {
                            createdMillis = Long.valueOf(query.getLong(columnIndexOrThrow3));
                        }
                        Date date3 = DateConverter.INSTANCE.toDate(createdMillis);
                        if (query.isNull(columnIndexOrThrow4)) {
                            str2 = null;
                        } else {
                            str2 = query.getString(columnIndexOrThrow4);
                        }
                        if (query.isNull(columnIndexOrThrow5)) {
                            str3 = null;
                        } else {
                            str3 = query.getString(columnIndexOrThrow5);
                        }
                        if (query.isNull(columnIndexOrThrow6)) {
                            str4 = null;
                        } else {
                            str4 = query.getString(columnIndexOrThrow6);
                        }
                        if (query.isNull(columnIndexOrThrow7)) {
                            str5 = null;
                        } else {
                            str5 = query.getString(columnIndexOrThrow7);
                        }
                        if (query.isNull(columnIndexOrThrow8)) {
                            date2 = date3;
                            date = DateConverter.INSTANCE.toDate(null);
                        } else {
                            date2 = date3;
                            date = DateConverter.INSTANCE.toDate(Long.valueOf(query.getLong(columnIndexOrThrow8)));
                        }
                        if (query.isNull(columnIndexOrThrow9)) {
                            locale = LocaleConverter.INSTANCE.fromLanguageTag(null);
                        } else {
                            locale = LocaleConverter.INSTANCE.fromLanguageTag(query.getString(columnIndexOrThrow9));
                        }
                        if (query.isNull(columnIndexOrThrow10)) {
                            str6 = null;
                        } else {
                            str6 = query.getString(columnIndexOrThrow10);
                        }
                        if (query.isNull(columnIndexOrThrow11)) {
                            str7 = null;
                        } else {
                            str7 = query.getString(columnIndexOrThrow11);
                        }
                        if (query.isNull(columnIndexOrThrow12)) {
                            str8 = null;
                        } else {
                            str8 = query.getString(columnIndexOrThrow12);
                        }
                        if (query.isNull(columnIndexOrThrow13)) {
                            str9 = null;
                        } else {
                            str9 = query.getString(columnIndexOrThrow13);
                        }
                        if (query.isNull(columnIndexOrThrow14)) {
                            str10 = null;
                        } else {
                            str10 = query.getString(columnIndexOrThrow14);
                        }
                        // Same argument order as in getCustomerInfo, so both mappings have to
                        // change together if the entity's constructor changes.
                        customerInfoEntity = new CustomerInfoEntity(stringToUuid, z, date2, str2, str3, str4, str5, date, locale, str6, str7, str8, str9, str10, query.getInt(columnIndexOrThrow15));
                    }
                    return customerInfoEntity;
                } finally {
                    // The query is not released here, because the next invalidation needs it still
                    // bound; finalize returns it to the pool.
                    query.close();
                }
            }
        });
    }

    /**
     * Resolves to at most one token entity, the row whose computed expiry is latest, or to null
     * when access_token is empty.
     */
    @Override // com.garmin.account.database.AccessTokenDao
    public Object getAllAccessTokens(Continuation continuation) {
        // Each row's expiry is startTime plus expireInSeconds in milliseconds; for example,
        // startTime 1,700,000 with expireInSeconds 600 gives 1,700,000 + 600,000 = 2,300,000, and
        // the largest value wins. A NULL startTime makes expireTimeMs NULL, which SQLite sorts
        // below every number, so such rows come last under DESC.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT *, (startTime + expireInSeconds*1000) as expireTimeMs FROM access_token order by expireTimeMs DESC LIMIT 1", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<AccessTokenEntity>() { 
            public AccessTokenEntity call() {
                String str;
                String str2;
                String str3;
                String str4;
                String str5;
                String str6;
                String str7;
                Long l;
                String str8;
                Long valueOf;
                AccessTokenEntity accessTokenEntity = null;
                // The extra expireTimeMs column in the cursor is never read; the mapping looks up
                // only the entity's own columns by name.
                Cursor query = DBUtil.query(AccessTokenDaoImpl.this.database, statement, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "customerId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "accessToken");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "accessTokenInvalid");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "expireInSeconds");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "refreshToken");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "refreshTokenExpiresIn");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "refreshTokenInvalid");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "scope");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "tokenType");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "startTime");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "exploreDeploymentEnvironment");
                    // When the table is empty, moveToFirst fails and accessTokenEntity keeps its
                    // initial null.
                    if (query.moveToFirst()) {
                        UUID stringToUuid = UuidConverter.INSTANCE.stringToUuid(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow));
                        if (query.isNull(columnIndexOrThrow2)) {
                            str = null;
                        } else {
                            str = query.getString(columnIndexOrThrow2);
                        }
                        boolean z = query.getInt(columnIndexOrThrow3) != 0;
                        long j = query.getLong(columnIndexOrThrow4);
                        if (query.isNull(columnIndexOrThrow5)) {
                            str2 = null;
                        } else {
                            str2 = query.getString(columnIndexOrThrow5);
                        }
                        if (query.isNull(columnIndexOrThrow6)) {
                            valueOf = null;
                            str3 = str2;
                        } else {
                            str3 = str2;
                            valueOf = Long.valueOf(query.getLong(columnIndexOrThrow6));
                        }
                        boolean z2 = query.getInt(columnIndexOrThrow7) != 0;
                        if (query.isNull(columnIndexOrThrow8)) {
                            str4 = null;
                        } else {
                            str4 = query.getString(columnIndexOrThrow8);
                        }
                        if (query.isNull(columnIndexOrThrow9)) {
                            str5 = null;
                        } else {
                            str5 = query.getString(columnIndexOrThrow9);
                        }
                        // Both branches build the same entity and differ only in whether startTime
                        // goes to the converter as null or as the stored millisecond value.
                        if (query.isNull(columnIndexOrThrow10)) {
                            str6 = str5;
                            str7 = str4;
                            l = valueOf;
                            str8 = str3;
                            accessTokenEntity = new AccessTokenEntity(stringToUuid, str, z, j, str8, l, z2, str7, str6, DateConverter.INSTANCE.toDate(null), query.getInt(columnIndexOrThrow11));
                        } else {
                            str6 = str5;
                            str7 = str4;
                            l = valueOf;
                            str8 = str3;
                            accessTokenEntity = new AccessTokenEntity(stringToUuid, str, z, j, str8, l, z2, str7, str6, DateConverter.INSTANCE.toDate(Long.valueOf(query.getLong(columnIndexOrThrow10))), query.getInt(columnIndexOrThrow11));
                        }
                    }
                    return accessTokenEntity;
                } finally {
                    // The pooled query is released after its single use here, unlike in the Rx
                    // variants, which keep it for re-runs.
                    query.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Deletes all token rows for one customer inside a transaction and leaves rows for other
     * customers untouched.
     */
    @Override // com.garmin.account.database.AccessTokenDao
    public Object deleteAccessToken(final UUID uuid, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<kotlin.Unit>() {
            public kotlin.Unit call() {
                // acquire and release wrap the whole bind-and-execute sequence, so a concurrent
                // caller never shares this statement while it holds this customer's id.
                SupportSQLiteStatement acquire = AccessTokenDaoImpl.this.deleteCustomerAccessTokensStatement.acquire();
                acquire.bindString(1, UuidConverter.INSTANCE.uuidToString(uuid));
                try {
                    AccessTokenDaoImpl.this.database.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        AccessTokenDaoImpl.this.database.setTransactionSuccessful();
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        AccessTokenDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    AccessTokenDaoImpl.this.deleteCustomerAccessTokensStatement.release(acquire);
                }
            }
        }, continuation);
    }

    /**
     * Sets the access-token flag on every row of the customer. If the id converts to null, the
     * NULL binding makes customerId = NULL false for every row, so nothing changes.
     */
    @Override // com.garmin.account.database.AccessTokenDao
    public Object markAccessTokenInvalid(final UUID uuid, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<kotlin.Unit>() {
            public kotlin.Unit call() {
                SupportSQLiteStatement acquire = AccessTokenDaoImpl.this.markAccessTokenInvalidStatement.acquire();
                String uuidToString = UuidConverter.INSTANCE.uuidToString(uuid);
                if (uuidToString == null) {
                    acquire.bindNull(1);
                } else {
                    acquire.bindString(1, uuidToString);
                }
                try {
                    AccessTokenDaoImpl.this.database.beginTransaction();
                    try {
                        // The changed-row count is discarded, so an id with no rows completes
                        // normally without any error.
                        acquire.executeUpdateDelete();
                        AccessTokenDaoImpl.this.database.setTransactionSuccessful();
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        AccessTokenDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    AccessTokenDaoImpl.this.markAccessTokenInvalidStatement.release(acquire);
                }
            }
        }, continuation);
    }

    /**
     * Streams the latest-expiry token as a list of zero or one element and pushes a new list
     * whenever access_token changes.
     */
    @Override // com.garmin.account.database.AccessTokenDao
    public Observable getAccessTokenMaybe() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT *, (startTime + expireInSeconds*1000) as expireTimeMs FROM access_token order by expireTimeMs DESC LIMIT 1", 0);
        // Tracking access_token means every insert, delete or invalidation made through this DAO
        // causes a fresh query and a new emission.
        return RxRoom.createObservable(this.database, false, new String[]{"access_token"}, new Callable<List<AccessTokenEntity>>() {
            public void finalize() {
                statement.release();
            }

            public List<AccessTokenEntity> call() {
                String str;
                String str2;
                String str3;
                String str4;
                String str5;
                String str6;
                String str7;
                Long l;
                String str8;
                Long valueOf;
                Cursor query = DBUtil.query(AccessTokenDaoImpl.this.database, statement, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "customerId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "accessToken");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "accessTokenInvalid");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "expireInSeconds");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "refreshToken");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "refreshTokenExpiresIn");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "refreshTokenInvalid");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "scope");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "tokenType");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "startTime");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "exploreDeploymentEnvironment");
                    // The list is sized from the cursor count. Because of LIMIT 1 it holds one
                    // element, or none when the table is empty, and the empty list is emitted
                    // because it is not null.
                    ArrayList<AccessTokenEntity> arrayList = new ArrayList<>(query.getCount());
                    // moveToNext starts before the first row, so a zero-row cursor skips the loop
                    // and returns the empty list.
                    while (query.moveToNext()) {
                        UUID stringToUuid = UuidConverter.INSTANCE.stringToUuid(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow));
                        if (query.isNull(columnIndexOrThrow2)) {
                            str = null;
                        } else {
                            str = query.getString(columnIndexOrThrow2);
                        }
                        boolean z = query.getInt(columnIndexOrThrow3) != 0;
                        long j = query.getLong(columnIndexOrThrow4);
                        if (query.isNull(columnIndexOrThrow5)) {
                            str2 = null;
                        } else {
                            str2 = query.getString(columnIndexOrThrow5);
                        }
                        if (query.isNull(columnIndexOrThrow6)) {
                            valueOf = null;
                            str3 = str2;
                        } else {
                            str3 = str2;
                            valueOf = Long.valueOf(query.getLong(columnIndexOrThrow6));
                        }
                        boolean z2 = query.getInt(columnIndexOrThrow7) != 0;
                        if (query.isNull(columnIndexOrThrow8)) {
                            str4 = null;
                        } else {
                            str4 = query.getString(columnIndexOrThrow8);
                        }
                        if (query.isNull(columnIndexOrThrow9)) {
                            str5 = null;
                        } else {
                            str5 = query.getString(columnIndexOrThrow9);
                        }
                        if (query.isNull(columnIndexOrThrow10)) {
                            str6 = str5;
                            str7 = str4;
                            l = valueOf;
                            str8 = str3;
                            arrayList.add(new AccessTokenEntity(stringToUuid, str, z, j, str8, l, z2, str7, str6, DateConverter.INSTANCE.toDate(null), query.getInt(columnIndexOrThrow11)));
                        } else {
                            str6 = str5;
                            str7 = str4;
                            l = valueOf;
                            str8 = str3;
                            arrayList.add(new AccessTokenEntity(stringToUuid, str, z, j, str8, l, z2, str7, str6, DateConverter.INSTANCE.toDate(Long.valueOf(query.getLong(columnIndexOrThrow10))), query.getInt(columnIndexOrThrow11)));
                        }
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed; the query stays bound for the next invalidation
                    // until finalize releases it.
                    query.close();
                }
            }
        });
    }

    /**
     * Inserts or replaces one customer_info row in its own transaction, which also triggers the
     * customer_info Flowable.
     */
    @Override // com.garmin.account.database.AccessTokenDao
    public Object insertCustomerInfo(final CustomerInfoEntity customerInfoEntity, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<kotlin.Unit>() {
            public kotlin.Unit call() {
                AccessTokenDaoImpl.this.database.beginTransaction();
                try {
                    AccessTokenDaoImpl.this.customerInfoInsertionAdapter.insert(customerInfoEntity);
                    AccessTokenDaoImpl.this.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    AccessTokenDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Runs the interface's default body inside withTransaction. Suspending DAO calls that body
     * makes on this database join the same transaction, so a failure rolls back everything it
     * wrote.
     */
    @Override // com.garmin.account.database.AccessTokenDao
    public Object replaceAccessTokenAndCustomerInfo(AccessTokenEntity accessTokenEntity, CustomerInfoEntity customerInfoEntity, Continuation continuation) {
        return RoomDatabaseKt.withTransaction(this.database, transactionContinuation -> runInsertAccessTokenAndCustomerInfo(accessTokenEntity, customerInfoEntity, (Continuation) transactionContinuation), continuation);
    }

    /**
     * Calls DefaultImpls directly rather than this.replaceAccessTokenAndCustomerInfo, because the
     * override would open withTransaction again and recurse without end.
     */
    public final Object runInsertAccessTokenAndCustomerInfo(AccessTokenEntity accessTokenEntity, CustomerInfoEntity customerInfoEntity, Continuation continuation) {
        return AccessTokenDao.DefaultImpls.replaceAccessTokenAndCustomerInfo(this, accessTokenEntity, customerInfoEntity, continuation);
    }

    /**
     * Runs the same latest-expiry query as getAccessTokenMaybe, but as a list delivered once per
     * subscription.
     */
    @Override // com.garmin.account.database.AccessTokenDao
    public Single getAccessTokenSingle() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT *, (startTime + expireInSeconds*1000) as expireTimeMs FROM access_token order by expireTimeMs DESC LIMIT 1", 0);
        // No database or table list is passed, so there is no invalidation tracking: each
        // subscription runs call() once, and the query stays pooled-out until finalize.
        return RxRoom.createSingle(new Callable<List<AccessTokenEntity>>() {
            public void finalize() {
                statement.release();
            }

            @Override 
            public List<AccessTokenEntity> call() {
                String str;
                String str2;
                String str3;
                String str4;
                String str5;
                String str6;
                String str7;
                Long l;
                String str8;
                Long valueOf;
                Cursor query = DBUtil.query(AccessTokenDaoImpl.this.database, statement, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "customerId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "accessToken");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "accessTokenInvalid");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "expireInSeconds");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "refreshToken");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "refreshTokenExpiresIn");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "refreshTokenInvalid");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "scope");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "tokenType");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "startTime");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "exploreDeploymentEnvironment");
                    // With LIMIT 1 the list has a capacity of at most one, and it comes back empty
                    // when there are no token rows.
                    ArrayList<AccessTokenEntity> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        UUID stringToUuid = UuidConverter.INSTANCE.stringToUuid(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow));
                        if (query.isNull(columnIndexOrThrow2)) {
                            str = null;
                        } else {
                            str = query.getString(columnIndexOrThrow2);
                        }
                        boolean z = query.getInt(columnIndexOrThrow3) != 0;
                        long j = query.getLong(columnIndexOrThrow4);
                        if (query.isNull(columnIndexOrThrow5)) {
                            str2 = null;
                        } else {
                            str2 = query.getString(columnIndexOrThrow5);
                        }
                        if (query.isNull(columnIndexOrThrow6)) {
                            valueOf = null;
                            str3 = str2;
                        } else {
                            str3 = str2;
                            valueOf = Long.valueOf(query.getLong(columnIndexOrThrow6));
                        }
                        boolean z2 = query.getInt(columnIndexOrThrow7) != 0;
                        if (query.isNull(columnIndexOrThrow8)) {
                            str4 = null;
                        } else {
                            str4 = query.getString(columnIndexOrThrow8);
                        }
                        if (query.isNull(columnIndexOrThrow9)) {
                            str5 = null;
                        } else {
                            str5 = query.getString(columnIndexOrThrow9);
                        }
                        if (query.isNull(columnIndexOrThrow10)) {
                            str6 = str5;
                            str7 = str4;
                            l = valueOf;
                            str8 = str3;
                            arrayList.add(new AccessTokenEntity(stringToUuid, str, z, j, str8, l, z2, str7, str6, DateConverter.INSTANCE.toDate(null), query.getInt(columnIndexOrThrow11)));
                        } else {
                            str6 = str5;
                            str7 = str4;
                            l = valueOf;
                            str8 = str3;
                            arrayList.add(new AccessTokenEntity(stringToUuid, str, z, j, str8, l, z2, str7, str6, DateConverter.INSTANCE.toDate(Long.valueOf(query.getLong(columnIndexOrThrow10))), query.getInt(columnIndexOrThrow11)));
                        }
                    }
                    return arrayList;
                } finally {
                    // The query is not released after the read, so later subscriptions reuse the
                    // same bound statement.
                    query.close();
                }
            }
        });
    }

    public static List emptyTokenList() {
        return Collections.emptyList();
    }
}
