/*
 * Reads and writes two SQLite tables, contact and inReach_contacts, and maps their rows to
 * ContactEntity and InreachContactEntity objects through one shared RoomDatabase handle. The
 * constructor builds five statement adapters, each pairing a fixed SQL string with a bind routine
 * that fills its ? parameters by position. The write methods wrap those adapters in a begin,
 * mark-successful, end transaction, so a thrown exception rolls the whole call back. The read
 * methods acquire a pooled RoomSQLiteQuery, bind its arguments and convert each cursor row column
 * by column, with UuidConverter and DateConverter turning the stored text and Long values back
 * into UUID and Date. Calls come in three styles, blocking, suspend through a Continuation, and
 * RxJava Single or Flowable, and the style decides which thread runs the query and when its pooled
 * statement is released.
 */
package com.garmin.explore.database.inreach.messages.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.database.inreach.messages.tables.ContactEntity;
import com.garmin.explore.database.inreach.messages.tables.InreachContactEntity;
import com.garmin.explore.database.inreach.messages.tables.InreachContactEntity.NamePart;
import com.garmin.explore.database.inreach.messages.tables.PartHistory;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import io.reactivex.Flowable;

/**
 * Room implementation of {@link ContactsDao.ContactsRoomDao} for the contact and inReach_contacts tables.
 */
public final class ContactsDaoImpl implements ContactsDao.ContactsRoomDao {
    /**
     * The single database handle that every adapter, transaction and query in this class runs
     * against; the constructor sets it and nothing in this class replaces it afterwards.
     */
    public final androidx.room.RoomDatabase __db;
    /**
     * insertContact uses this adapter. Its statement is INSERT OR IGNORE, so a contact whose key
     * already exists in the contact table is left as it was instead of being overwritten.
     */
    public final EntityInsertionAdapter __insertionAdapterOfContactEntity;

    /**
     * insertExploreContact uses this adapter. A row whose key clashes with an existing
     * inReach_contacts row is skipped rather than replaced, which is the only difference from the
     * replacement adapter below.
     */
    public final EntityInsertionAdapter __insertionAdapterOfInreachContactEntity;

    /**
     * insertContacts uses this adapter. It has the same column list and bind order as the ignore
     * adapter, but its conflict clause is REPLACE, so a clashing row is overwritten instead of
     * skipped.
     */
    public final EntityInsertionAdapter __replacementAdapterOfInreachContactEntity;

    /**
     * updateContact uses this adapter. It finds the target row by contactUuid and, with OR IGNORE,
     * skips an update that would break a constraint instead of throwing.
     */
    public final EntityDeletionOrUpdateAdapter __updateAdapterOfContactEntity;

    /**
     * updateContacts and updateExploreContact use this adapter. It finds the target row by uuid
     * and, with OR ABORT, throws on a constraint conflict, which lets the calling transaction roll
     * back.
     */
    public final EntityDeletionOrUpdateAdapter __updateAdapterOfInreachContactEntity;

    /**
     * Only builds the five adapters here; each holds its SQL text and its bind routine, and no
     * statement touches the database until a DAO method calls insert, insertAndReturnId, handle or
     * handleMultiple on it.
     */
    public ContactsDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // The anonymous subclass supplies the two pieces an insertion adapter needs: the SQL it
        // compiles and the routine that copies one ContactEntity into that statement's parameters.
        this.__insertionAdapterOfContactEntity = new EntityInsertionAdapter<ContactEntity>(__db) {
            @NonNull
            @Override
            public String createQuery() {
                // OR IGNORE makes SQLite drop a row that would violate a uniqueness or NOT NULL
                // constraint and still report success. The column list fixes the parameter order
                // that bind below must follow: 1 is contactUuid and 7 is androidContactId.
                return "INSERT OR IGNORE INTO `contact` (`contactUuid`,`firstName`,`lastName`,`email`,`mobile`,`inReach`,`androidContactId`) VALUES (?,?,?,?,?,?,?)";
            }

            // Fills the seven placeholders in column-list order. SQLite parameters are 1-based and
            // positional, so shifting one index would store each value in its neighbour's column
            // with no error raised.
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                             final ContactEntity entity) {
                // The UUID is stored as text. When the converter yields null, the column gets SQL
                // NULL through bindNull rather than a string.
                final String _tmp = UuidConverter.INSTANCE.uuidToString(entity.getContactUuid());
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, _tmp);
                }
                // Each nullable String field follows the same rule as the uuid: null becomes SQL
                // NULL and any other value is bound as text without change.
                if (entity.getFirstName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getFirstName());
                }
                if (entity.getLastName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getLastName());
                }
                if (entity.getEmail() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getEmail());
                }
                if (entity.getMobile() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getMobile());
                }
                if (entity.getInReach() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getInReach());
                }
                // androidContactId is a boxed Long, so it can be null. A present value is stored
                // as an SQLite integer with bindLong, and the readers below get it back with
                // getLong.
                if (entity.getAndroidContactId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getAndroidContactId());
                }
            }
        };
        // Insertion adapter for the wide inReach_contacts row; its bind routine flattens the
        // entity's NamePart and four PartHistory objects into plain columns.
        this.__insertionAdapterOfInreachContactEntity = new EntityInsertionAdapter<InreachContactEntity>(__db) {
            @NonNull
            @Override
            public String createQuery() {
                // Twenty columns in a fixed order: uuid, phone, email, inReach, isEditable, the
                // three NamePart fields, then an edit date, derived flag and transaction id for
                // each of the name, phone, email and inReach parts. The bind below mirrors this
                // order one position at a time.
                return "INSERT OR IGNORE INTO `inReach_contacts` (`uuid`,`phone`,`email`,`inReach`,`isEditable`,`firstName`,`lastName`,`organization`,`namePartEditDate`,`namePartDerived`,`namePartTransactionId`,`phonePartEditDate`,`phonePartDerived`,`phonePartTransactionId`,`emailPartEditDate`,`emailPartDerived`,`emailPartTransactionId`,`inReachPartEditDate`,`inReachPartDerived`,`inReachPartTransactionId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds parameters 1 to 20. The four history triples land at 9 to 11, 12 to 14, 15 to
            // 17 and 18 to 20, so adding a column means shifting every later index here, in the
            // replacement adapter and in the update adapter alike.
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                             final InreachContactEntity entity) {
                final String _tmp = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, _tmp);
                }
                if (entity.getPhone() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPhone());
                }
                if (entity.getEmail() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getEmail());
                }
                if (entity.getInReach() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getInReach());
                }
                // SQLite has no boolean type, so isEditable is stored as 1 for true and 0 for
                // false; the readers in this class treat any nonzero stored value as true.
                final int _tmp_1 = entity.isEditable() ? 1 : 0;
                statement.bindLong(5, _tmp_1);
                // getNamePart() and the part-history getters below are used without a null check,
                // so the entity must carry a non-null NamePart and four non-null PartHistory
                // objects. The individual fields inside them may still be null.
                final NamePart _tmp_2 = entity.getNamePart();
                if (_tmp_2.getFirstName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp_2.getFirstName());
                }
                if (_tmp_2.getLastName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp_2.getLastName());
                }
                if (_tmp_2.getOrganization() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp_2.getOrganization());
                }
                // Each part history is stored as three flat columns in the same row rather than in
                // a separate table; this triple belongs to the name part and fills positions 9 to
                // 11.
                final PartHistory _tmp_3 = entity.getNamePartHistory();
                // DateConverter turns the edit date into a Long. When that Long is null, position
                // 9 receives SQL NULL, so a missing edit date is stored as NULL.
                final Long _tmp_4 = DateConverter.INSTANCE.toMillis(_tmp_3.getEditDate());
                if (_tmp_4 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, _tmp_4);
                }
                // The derived flag is stored as 1 or 0 in the same way as isEditable.
                final int _tmp_5 = _tmp_3.getDerived() ? 1 : 0;
                statement.bindLong(10, _tmp_5);
                // The transaction id has no null branch and is bound with bindLong. The range
                // queries near the end of this class compare these four transaction-id columns
                // against the start and end they are given.
                statement.bindLong(11, _tmp_3.getTransactionId());
                // The phone history fills positions 12 to 14. The range queries list email before
                // phone in their WHERE clauses, which does not matter because each clause names
                // its own columns.
                final PartHistory _tmp_6 = entity.getPhonePartHistory();
                final Long _tmp_7 = DateConverter.INSTANCE.toMillis(_tmp_6.getEditDate());
                if (_tmp_7 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, _tmp_7);
                }
                final int _tmp_8 = _tmp_6.getDerived() ? 1 : 0;
                statement.bindLong(13, _tmp_8);
                statement.bindLong(14, _tmp_6.getTransactionId());
                // The email history fills positions 15 to 17.
                final PartHistory _tmp_9 = entity.getEmailPartHistory();
                final Long _tmp_10 = DateConverter.INSTANCE.toMillis(_tmp_9.getEditDate());
                if (_tmp_10 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, _tmp_10);
                }
                final int _tmp_11 = _tmp_9.getDerived() ? 1 : 0;
                statement.bindLong(16, _tmp_11);
                statement.bindLong(17, _tmp_9.getTransactionId());
                // The inReach history fills the last three positions, 18 to 20, which completes
                // the twenty placeholders of the statement.
                final PartHistory _tmp_12 = entity.getInreachPartHistory();
                final Long _tmp_13 = DateConverter.INSTANCE.toMillis(_tmp_12.getEditDate());
                if (_tmp_13 == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, _tmp_13);
                }
                final int _tmp_14 = _tmp_12.getDerived() ? 1 : 0;
                statement.bindLong(19, _tmp_14);
                statement.bindLong(20, _tmp_12.getTransactionId());
            }
        };
        // Same column list as the ignore adapter, but when a row clashes on the primary key or a
        // unique index SQLite deletes the old row and then inserts the new one. Every column of
        // the old row is therefore replaced, never merged.
        this.__replacementAdapterOfInreachContactEntity = new EntityInsertionAdapter<InreachContactEntity>(__db) {
            @NonNull
            @Override
            public String createQuery() {
                // Only the conflict clause differs from the ignore adapter's SQL; both statements
                // must keep identical column lists because their bind routines are identical.
                return "INSERT OR REPLACE INTO `inReach_contacts` (`uuid`,`phone`,`email`,`inReach`,`isEditable`,`firstName`,`lastName`,`organization`,`namePartEditDate`,`namePartDerived`,`namePartTransactionId`,`phonePartEditDate`,`phonePartDerived`,`phonePartTransactionId`,`emailPartEditDate`,`emailPartDerived`,`emailPartTransactionId`,`inReachPartEditDate`,`inReachPartDerived`,`inReachPartTransactionId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Repeats the ignore adapter's bind step for step. A change to one of the two routines
            // has to be copied to the other, or the REPLACE path and the IGNORE path will store
            // different columns for the same entity.
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                             final InreachContactEntity entity) {
                final String _tmp = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, _tmp);
                }
                if (entity.getPhone() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPhone());
                }
                if (entity.getEmail() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getEmail());
                }
                if (entity.getInReach() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getInReach());
                }
                // Same 1 or 0 encoding of isEditable as in the ignore adapter, at position 5.
                final int _tmp_1 = entity.isEditable() ? 1 : 0;
                statement.bindLong(5, _tmp_1);
                final NamePart _tmp_2 = entity.getNamePart();
                if (_tmp_2.getFirstName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp_2.getFirstName());
                }
                if (_tmp_2.getLastName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp_2.getLastName());
                }
                if (_tmp_2.getOrganization() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp_2.getOrganization());
                }
                // The name, phone, email and inReach histories follow at positions 9 to 20, in
                // exactly the layout the ignore adapter uses.
                final PartHistory _tmp_3 = entity.getNamePartHistory();
                final Long _tmp_4 = DateConverter.INSTANCE.toMillis(_tmp_3.getEditDate());
                if (_tmp_4 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, _tmp_4);
                }
                final int _tmp_5 = _tmp_3.getDerived() ? 1 : 0;
                statement.bindLong(10, _tmp_5);
                statement.bindLong(11, _tmp_3.getTransactionId());
                final PartHistory _tmp_6 = entity.getPhonePartHistory();
                final Long _tmp_7 = DateConverter.INSTANCE.toMillis(_tmp_6.getEditDate());
                if (_tmp_7 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, _tmp_7);
                }
                final int _tmp_8 = _tmp_6.getDerived() ? 1 : 0;
                statement.bindLong(13, _tmp_8);
                statement.bindLong(14, _tmp_6.getTransactionId());
                final PartHistory _tmp_9 = entity.getEmailPartHistory();
                final Long _tmp_10 = DateConverter.INSTANCE.toMillis(_tmp_9.getEditDate());
                if (_tmp_10 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, _tmp_10);
                }
                final int _tmp_11 = _tmp_9.getDerived() ? 1 : 0;
                statement.bindLong(16, _tmp_11);
                statement.bindLong(17, _tmp_9.getTransactionId());
                final PartHistory _tmp_12 = entity.getInreachPartHistory();
                final Long _tmp_13 = DateConverter.INSTANCE.toMillis(_tmp_12.getEditDate());
                if (_tmp_13 == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, _tmp_13);
                }
                final int _tmp_14 = _tmp_12.getDerived() ? 1 : 0;
                statement.bindLong(19, _tmp_14);
                statement.bindLong(20, _tmp_12.getTransactionId());
            }
        };
        // Update adapter for the contact table; handle runs its statement once for one entity, and
        // it finds the row by the entity's own contactUuid.
        this.__updateAdapterOfContactEntity = new EntityDeletionOrUpdateAdapter<ContactEntity>(__db) {
            @NonNull
            @Override
            public String createQuery() {
                // The SET list rewrites all seven columns, contactUuid included, and the WHERE
                // uses an eighth placeholder. With OR IGNORE a conflicting update is skipped, and
                // if no row has that uuid nothing changes and no error is raised.
                return "UPDATE OR IGNORE `contact` SET `contactUuid` = ?,`firstName` = ?,`lastName` = ?,`email` = ?,`mobile` = ?,`inReach` = ?,`androidContactId` = ? WHERE `contactUuid` = ?";
            }

            // Binds the seven SET values at positions 1 to 7 in column order, then the WHERE key
            // at position 8.
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                             final ContactEntity entity) {
                final String _tmp = UuidConverter.INSTANCE.uuidToString(entity.getContactUuid());
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, _tmp);
                }
                if (entity.getFirstName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getFirstName());
                }
                if (entity.getLastName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getLastName());
                }
                if (entity.getEmail() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getEmail());
                }
                if (entity.getMobile() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getMobile());
                }
                if (entity.getInReach() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getInReach());
                }
                if (entity.getAndroidContactId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getAndroidContactId());
                }
                // The key comes from the same getContactUuid() as position 1, so the WHERE matches
                // the row holding the entity's current uuid and the SET writes that same uuid
                // back; this update cannot move a contact to another uuid.
                final String _tmp_1 = UuidConverter.INSTANCE.uuidToString(entity.getContactUuid());
                if (_tmp_1 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp_1);
                }
            }
        };
        // Update adapter for inReach_contacts; it rewrites every column of the row whose uuid
        // matches the entity's.
        this.__updateAdapterOfInreachContactEntity = new EntityDeletionOrUpdateAdapter<InreachContactEntity>(__db) {
            @NonNull
            @Override
            public String createQuery() {
                // OR ABORT: a constraint violation makes this statement throw and undo its own
                // change. The callers then never reach setTransactionSuccessful, so their
                // enclosing transaction is rolled back as well.
                return "UPDATE OR ABORT `inReach_contacts` SET `uuid` = ?,`phone` = ?,`email` = ?,`inReach` = ?,`isEditable` = ?,`firstName` = ?,`lastName` = ?,`organization` = ?,`namePartEditDate` = ?,`namePartDerived` = ?,`namePartTransactionId` = ?,`phonePartEditDate` = ?,`phonePartDerived` = ?,`phonePartTransactionId` = ?,`emailPartEditDate` = ?,`emailPartDerived` = ?,`emailPartTransactionId` = ?,`inReachPartEditDate` = ?,`inReachPartDerived` = ?,`inReachPartTransactionId` = ? WHERE `uuid` = ?";
            }

            // Binds 21 parameters: the 20 SET values in the same order as the insert adapters,
            // then the WHERE key.
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                             final InreachContactEntity entity) {
                final String _tmp = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, _tmp);
                }
                if (entity.getPhone() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPhone());
                }
                if (entity.getEmail() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getEmail());
                }
                if (entity.getInReach() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getInReach());
                }
                // isEditable again becomes 1 or 0 at position 5.
                final int _tmp_1 = entity.isEditable() ? 1 : 0;
                statement.bindLong(5, _tmp_1);
                final NamePart _tmp_2 = entity.getNamePart();
                if (_tmp_2.getFirstName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp_2.getFirstName());
                }
                if (_tmp_2.getLastName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp_2.getLastName());
                }
                if (_tmp_2.getOrganization() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp_2.getOrganization());
                }
                // The four history triples are bound at 9 to 20 exactly as in the insert adapters,
                // so the UPDATE and INSERT layouts stay in step.
                final PartHistory _tmp_3 = entity.getNamePartHistory();
                final Long _tmp_4 = DateConverter.INSTANCE.toMillis(_tmp_3.getEditDate());
                if (_tmp_4 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, _tmp_4);
                }
                final int _tmp_5 = _tmp_3.getDerived() ? 1 : 0;
                statement.bindLong(10, _tmp_5);
                statement.bindLong(11, _tmp_3.getTransactionId());
                final PartHistory _tmp_6 = entity.getPhonePartHistory();
                final Long _tmp_7 = DateConverter.INSTANCE.toMillis(_tmp_6.getEditDate());
                if (_tmp_7 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, _tmp_7);
                }
                final int _tmp_8 = _tmp_6.getDerived() ? 1 : 0;
                statement.bindLong(13, _tmp_8);
                statement.bindLong(14, _tmp_6.getTransactionId());
                final PartHistory _tmp_9 = entity.getEmailPartHistory();
                final Long _tmp_10 = DateConverter.INSTANCE.toMillis(_tmp_9.getEditDate());
                if (_tmp_10 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, _tmp_10);
                }
                final int _tmp_11 = _tmp_9.getDerived() ? 1 : 0;
                statement.bindLong(16, _tmp_11);
                statement.bindLong(17, _tmp_9.getTransactionId());
                final PartHistory _tmp_12 = entity.getInreachPartHistory();
                final Long _tmp_13 = DateConverter.INSTANCE.toMillis(_tmp_12.getEditDate());
                if (_tmp_13 == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, _tmp_13);
                }
                final int _tmp_14 = _tmp_12.getDerived() ? 1 : 0;
                statement.bindLong(19, _tmp_14);
                statement.bindLong(20, _tmp_12.getTransactionId());
                // Position 21 is the WHERE key, converted from the same getUuid() as position 1;
                // the update therefore always targets the row that already carries this entity's
                // uuid.
                final String _tmp_15 = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
                if (_tmp_15 == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, _tmp_15);
                }
            }
        };
    }

    /**
     * Returns an empty list, so this DAO lists no converter classes; the conversions in this class
     * call UuidConverter.INSTANCE and DateConverter.INSTANCE directly.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Blocking insert of one contact row. It returns the row id from insertAndReturnId, which
     * Android reports as -1 when OR IGNORE dropped the row because its key was already present.
     */
    @Override
    public long insertContact(final ContactEntity contactInfo) {
        // Fails fast when the calling thread is being used by a suspending Room transaction, where
        // this blocking call is not allowed.
        __db.assertNotSuspendingTransaction();
        // The begin, try, setTransactionSuccessful, finally-end shape commits only when no
        // exception escapes; endTransaction without the success mark rolls the write back.
        __db.beginTransaction();
        try {
            // The adapter compiles its INSERT OR IGNORE, binds the entity through the
            // constructor's bind routine and executes it once.
            final long _result = __insertionAdapterOfContactEntity.insertAndReturnId(contactInfo);
            // Must stay after the insert and before endTransaction; marking success earlier, or in
            // the finally block, would commit a write that then failed.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Blocking update of one contact row matched by contactUuid. The changed-row count from handle
     * is discarded, so a uuid with no matching row is not reported to the caller.
     */
    @Override
    public void updateContact(final ContactEntity contactInfo) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the entity into the UPDATE OR IGNORE statement and runs it once; a
            // constraint conflict is skipped without an exception.
            __updateAdapterOfContactEntity.handle(contactInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Blocking update of many inReach contacts in one transaction. An OR ABORT failure on any
     * element throws out of handleMultiple, and because the success mark is never set, the
     * elements already updated earlier in the list are rolled back too.
     */
    @Override
    public void updateContacts(final List<? extends InreachContactEntity> inreachContacts) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple runs the compiled UPDATE once per element in list order. An empty
            // list runs nothing and commits an empty transaction.
            __updateAdapterOfInreachContactEntity.handleMultiple(inreachContacts);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Suspend-style insert of one inReach contact. Kotlin callers see a suspend function returning
     * Long; from Java it takes the Continuation and returns either the result or a suspension
     * marker.
     */
    @Override
    public Object insertExploreContact(final InreachContactEntity inReachContact,
                                       final Continuation<? super Long> continuation) {
        // The true flag makes Room run the Callable on its transaction executor, off the caller's
        // thread; the Callable still opens and closes its own transaction around the write.
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            @NonNull
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    // Returns the new row id, boxed from the primitive insertAndReturnId result;
                    // it is -1 when OR IGNORE skipped a row whose key already exists.
                    final Long _result = __insertionAdapterOfInreachContactEntity.insertAndReturnId(inReachContact);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Blocking bulk upsert in one transaction using INSERT OR REPLACE. Elements are written in
     * list order, so when two elements share a uuid the later one wins: with two entities for the
     * same uuid carrying different phones, the row ends with the second phone.
     */
    @Override
    public void insertContacts(final List<? extends InreachContactEntity> inreachContacts) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // insert runs the REPLACE statement once per element and discards the row ids, so the
            // caller learns nothing about which rows replaced existing ones.
            __replacementAdapterOfInreachContactEntity.insert(inreachContacts);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Suspend-style update of one inReach contact through the OR ABORT adapter, run on Room's
     * transaction executor inside its own transaction.
     */
    @Override
    public Object updateExploreContact(final InreachContactEntity inReachContact,
                                       final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // A uuid with no stored row changes zero rows and raises nothing, so the
                    // caller cannot tell from this method whether anything was updated.
                    __updateAdapterOfInreachContactEntity.handle(inReachContact);
                    __db.setTransactionSuccessful();
                    // Unit.INSTANCE is the value a Kotlin suspend function with no result hands
                    // back to its Continuation.
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Suspend read of every inReach contact. The whole table is mapped into a list in one pass and
     * the pooled statement is released after that single run.
     */
    @Override
    public Object loadAllContacts(final Continuation<? super List<InreachContactEntity>> continuation) {
        // Sorted by firstName, then lastName. SQLite places NULL below any value in ascending
        // order, so contacts without a first name come first. SQLite matches table names without
        // regard to case, so the lowercase name reads inReach_contacts.
        final String _sql = "SELECT * FROM inreach_contacts ORDER BY firstName, lastName";
        // The SQL has no placeholders, so the pooled query is acquired with an argument count of
        // zero.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The signal lets Room cancel the running SQLite query when the calling coroutine is
        // cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag means no transaction is opened; Room runs this read on its query executor
        // and resumes the caller with the returned list.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<InreachContactEntity>>() {
            @Override
            @NonNull
            public List<InreachContactEntity> call() throws Exception {
                // The false argument asks DBUtil not to copy the cursor into memory, so rows are
                // read straight from the database and the cursor must be closed, which the finally
                // block does.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once, before the loop, and reused for
                    // every row. getColumnIndexOrThrow throws when a name is missing, so renaming
                    // a table column without updating these names fails on the first read rather
                    // than returning wrong data.
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfInReach = CursorUtil.getColumnIndexOrThrow(_cursor, "inReach");
                    final int _cursorIndexOfIsEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "isEditable");
                    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
                    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
                    final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
                    final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartEditDate");
                    final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartDerived");
                    final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartTransactionId");
                    final int _cursorIndexOfEditDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartEditDate");
                    final int _cursorIndexOfDerived_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartDerived");
                    final int _cursorIndexOfTransactionId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartTransactionId");
                    final int _cursorIndexOfEditDate_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartEditDate");
                    final int _cursorIndexOfDerived_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartDerived");
                    final int _cursorIndexOfTransactionId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartTransactionId");
                    final int _cursorIndexOfEditDate_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartEditDate");
                    final int _cursorIndexOfDerived_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartDerived");
                    final int _cursorIndexOfTransactionId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartTransactionId");
                    // Presized to the row count. An empty table yields an empty list, never null.
                    final List<InreachContactEntity> _result = new ArrayList<InreachContactEntity>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext both advances and
                    // tests for the end; an empty result never enters the loop.
                    while (_cursor.moveToNext()) {
                        final InreachContactEntity _item;
                        final java.util.UUID _tmpUuid;
                        final String _tmp;
                        // Every nullable column is tested with isNull first, so SQL NULL maps to
                        // Java null explicitly instead of depending on what getString would return
                        // for it.
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUuid);
                        }
                        // The stored text goes back through the same UuidConverter that the insert
                        // and update adapters used to write it.
                        _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp);
                        final String _tmpPhone;
                        if (_cursor.isNull(_cursorIndexOfPhone)) {
                            _tmpPhone = null;
                        } else {
                            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                        }
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        final String _tmpInReach;
                        if (_cursor.isNull(_cursorIndexOfInReach)) {
                            _tmpInReach = null;
                        } else {
                            _tmpInReach = _cursor.getString(_cursorIndexOfInReach);
                        }
                        final boolean _tmpIsEditable;
                        final int _tmp_1;
                        // isEditable is read as an int; the next line turns zero into false and
                        // every other value into true.
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsEditable);
                        _tmpIsEditable = _tmp_1 != 0;
                        final String _tmpFirstName;
                        if (_cursor.isNull(_cursorIndexOfFirstName)) {
                            _tmpFirstName = null;
                        } else {
                            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                        }
                        final String _tmpLastName;
                        if (_cursor.isNull(_cursorIndexOfLastName)) {
                            _tmpLastName = null;
                        } else {
                            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                        }
                        final String _tmpOrganization;
                        if (_cursor.isNull(_cursorIndexOfOrganization)) {
                            _tmpOrganization = null;
                        } else {
                            _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
                        }
                        // NamePart is rebuilt from the firstName, lastName and organization
                        // columns, in that constructor order.
                        final NamePart _tmpNamePart = new NamePart(_tmpFirstName, _tmpLastName, _tmpOrganization);
                        final Date _tmpEditDate;
                        final Long _tmp_2;
                        // A NULL edit date becomes a null Long, which is handed to
                        // DateConverter.toDate as is.
                        if (_cursor.isNull(_cursorIndexOfEditDate)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfEditDate);
                        }
                        _tmpEditDate = DateConverter.INSTANCE.toDate(_tmp_2);
                        final boolean _tmpDerived;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfDerived);
                        _tmpDerived = _tmp_3 != 0;
                        final int _tmpTransactionId;
                        // The transaction id is read with getInt, while the adapters write it with
                        // bindLong.
                        _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                        // PartHistory takes edit date, derived flag and transaction id in that
                        // order. The phone, email and inReach histories below are built the same
                        // way from their own column triples.
                        final PartHistory _tmpNamePartHistory = new PartHistory(_tmpEditDate, _tmpDerived, _tmpTransactionId);
                        final Date _tmpEditDate_1;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfEditDate_1);
                        }
                        _tmpEditDate_1 = DateConverter.INSTANCE.toDate(_tmp_4);
                        final boolean _tmpDerived_1;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfDerived_1);
                        _tmpDerived_1 = _tmp_5 != 0;
                        final int _tmpTransactionId_1;
                        _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfTransactionId_1);
                        final PartHistory _tmpPhonePartHistory = new PartHistory(_tmpEditDate_1, _tmpDerived_1, _tmpTransactionId_1);
                        final Date _tmpEditDate_2;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfEditDate_2)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfEditDate_2);
                        }
                        _tmpEditDate_2 = DateConverter.INSTANCE.toDate(_tmp_6);
                        final boolean _tmpDerived_2;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfDerived_2);
                        _tmpDerived_2 = _tmp_7 != 0;
                        final int _tmpTransactionId_2;
                        _tmpTransactionId_2 = _cursor.getInt(_cursorIndexOfTransactionId_2);
                        final PartHistory _tmpEmailPartHistory = new PartHistory(_tmpEditDate_2, _tmpDerived_2, _tmpTransactionId_2);
                        final Date _tmpEditDate_3;
                        final Long _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfEditDate_3)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getLong(_cursorIndexOfEditDate_3);
                        }
                        _tmpEditDate_3 = DateConverter.INSTANCE.toDate(_tmp_8);
                        final boolean _tmpDerived_3;
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfDerived_3);
                        _tmpDerived_3 = _tmp_9 != 0;
                        final int _tmpTransactionId_3;
                        _tmpTransactionId_3 = _cursor.getInt(_cursorIndexOfTransactionId_3);
                        final PartHistory _tmpInreachPartHistory = new PartHistory(_tmpEditDate_3, _tmpDerived_3, _tmpTransactionId_3);
                        // The constructor order is uuid, name part, phone, email, inReach,
                        // editable, then the histories in name, phone, email, inReach order. This
                        // differs from the SQL column order, and swapping two arguments of the
                        // same type here would compile but mix up fields.
                        _item = new InreachContactEntity(_tmpUuid, _tmpNamePart, _tmpPhone, _tmpEmail, _tmpInReach, _tmpIsEditable, _tmpNamePartHistory, _tmpPhonePartHistory, _tmpEmailPartHistory, _tmpInreachPartHistory);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the pooled statement is released; since the
                    // release happens after this one run, the query built for this call cannot be
                    // reused.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Suspend read of the inReach contacts whose uuid is in the given set. The SQL text is built
     * at call time because its placeholder count depends on the set's size.
     */
    @Override
    public Object loadContactsByUuids(final Set<? extends java.util.UUID> uuids,
                                      final Continuation<? super List<InreachContactEntity>> continuation) {
        // StringUtil.newStringBuilder gives the builder that the following lines append the fixed
        // prefix, the placeholders and the closing bracket to.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM inReach_contacts WHERE uuid IN (");
        final int _inputSize = uuids.size();
        // Appends one ? per uuid, comma-separated. With three uuids the SQL reads SELECT * FROM
        // inReach_contacts WHERE uuid IN (?,?,?). An empty set appends nothing, giving IN (),
        // which SQLite accepts and which matches no row, so the result is an empty list.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The IN list is the only source of parameters, so the argument count equals the set size.
        final int _argCount = 0 + _inputSize;
        // The pooled query must be acquired with exactly as many arguments as there are
        // placeholders in the SQL it is given.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binding starts at 1 and advances once per element. The set's iteration order only
        // decides which placeholder holds which uuid, and IN does not depend on that order.
        for (java.util.UUID _item : uuids) {
            final String _tmp = UuidConverter.INSTANCE.uuidToString(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        // Everything up to this point, including building the SQL and binding, runs on the
        // caller's thread; only the Callable below runs on Room's query executor.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<InreachContactEntity>>() {
            @Override
            @NonNull
            public List<InreachContactEntity> call() throws Exception {
                // Rows come back in whatever order SQLite returns them, since the SQL has no ORDER
                // BY; uuids with no stored row are simply absent from the list, with no
                // placeholder entry for them.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfInReach = CursorUtil.getColumnIndexOrThrow(_cursor, "inReach");
                    final int _cursorIndexOfIsEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "isEditable");
                    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
                    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
                    final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
                    final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartEditDate");
                    final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartDerived");
                    final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartTransactionId");
                    final int _cursorIndexOfEditDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartEditDate");
                    final int _cursorIndexOfDerived_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartDerived");
                    final int _cursorIndexOfTransactionId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartTransactionId");
                    final int _cursorIndexOfEditDate_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartEditDate");
                    final int _cursorIndexOfDerived_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartDerived");
                    final int _cursorIndexOfTransactionId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartTransactionId");
                    final int _cursorIndexOfEditDate_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartEditDate");
                    final int _cursorIndexOfDerived_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartDerived");
                    final int _cursorIndexOfTransactionId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartTransactionId");
                    // Presized to the number of matched rows, which is at most the number of
                    // distinct uuids in the set.
                    final List<InreachContactEntity> _result = new ArrayList<InreachContactEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final InreachContactEntity _item_1;
                        final java.util.UUID _tmpUuid;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
                        }
                        // The uuid text read back here is the same text that was matched by the IN
                        // clause, converted back to a UUID.
                        _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp_1);
                        final String _tmpPhone;
                        if (_cursor.isNull(_cursorIndexOfPhone)) {
                            _tmpPhone = null;
                        } else {
                            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                        }
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        final String _tmpInReach;
                        if (_cursor.isNull(_cursorIndexOfInReach)) {
                            _tmpInReach = null;
                        } else {
                            _tmpInReach = _cursor.getString(_cursorIndexOfInReach);
                        }
                        final boolean _tmpIsEditable;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsEditable);
                        _tmpIsEditable = _tmp_2 != 0;
                        final String _tmpFirstName;
                        if (_cursor.isNull(_cursorIndexOfFirstName)) {
                            _tmpFirstName = null;
                        } else {
                            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                        }
                        final String _tmpLastName;
                        if (_cursor.isNull(_cursorIndexOfLastName)) {
                            _tmpLastName = null;
                        } else {
                            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                        }
                        final String _tmpOrganization;
                        if (_cursor.isNull(_cursorIndexOfOrganization)) {
                            _tmpOrganization = null;
                        } else {
                            _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
                        }
                        // The three name columns become one NamePart, exactly as in
                        // loadAllContacts.
                        final NamePart _tmpNamePart = new NamePart(_tmpFirstName, _tmpLastName, _tmpOrganization);
                        final Date _tmpEditDate_1;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfEditDate)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfEditDate);
                        }
                        _tmpEditDate_1 = DateConverter.INSTANCE.toDate(_tmp_3);
                        final boolean _tmpDerived_1;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfDerived);
                        _tmpDerived_1 = _tmp_4 != 0;
                        final int _tmpTransactionId_1;
                        _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfTransactionId);
                        // Name history built from the namePart columns; the local names carry a
                        // suffix one higher than in loadAllContacts, but each still reads its own
                        // column index.
                        final PartHistory _tmpNamePartHistory = new PartHistory(_tmpEditDate_1, _tmpDerived_1, _tmpTransactionId_1);
                        final Date _tmpEditDate_2;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfEditDate_1);
                        }
                        _tmpEditDate_2 = DateConverter.INSTANCE.toDate(_tmp_5);
                        final boolean _tmpDerived_2;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfDerived_1);
                        _tmpDerived_2 = _tmp_6 != 0;
                        final int _tmpTransactionId_2;
                        _tmpTransactionId_2 = _cursor.getInt(_cursorIndexOfTransactionId_1);
                        final PartHistory _tmpPhonePartHistory = new PartHistory(_tmpEditDate_2, _tmpDerived_2, _tmpTransactionId_2);
                        final Date _tmpEditDate_3;
                        final Long _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfEditDate_2)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfEditDate_2);
                        }
                        _tmpEditDate_3 = DateConverter.INSTANCE.toDate(_tmp_7);
                        final boolean _tmpDerived_3;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfDerived_2);
                        _tmpDerived_3 = _tmp_8 != 0;
                        final int _tmpTransactionId_3;
                        _tmpTransactionId_3 = _cursor.getInt(_cursorIndexOfTransactionId_2);
                        final PartHistory _tmpEmailPartHistory = new PartHistory(_tmpEditDate_3, _tmpDerived_3, _tmpTransactionId_3);
                        final Date _tmpEditDate_4;
                        final Long _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfEditDate_3)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getLong(_cursorIndexOfEditDate_3);
                        }
                        _tmpEditDate_4 = DateConverter.INSTANCE.toDate(_tmp_9);
                        final boolean _tmpDerived_4;
                        final int _tmp_10;
                        _tmp_10 = _cursor.getInt(_cursorIndexOfDerived_3);
                        _tmpDerived_4 = _tmp_10 != 0;
                        final int _tmpTransactionId_4;
                        _tmpTransactionId_4 = _cursor.getInt(_cursorIndexOfTransactionId_3);
                        final PartHistory _tmpInreachPartHistory = new PartHistory(_tmpEditDate_4, _tmpDerived_4, _tmpTransactionId_4);
                        // Each row becomes one InreachContactEntity with the same argument order
                        // as every other reader of this table in this class.
                        _item_1 = new InreachContactEntity(_tmpUuid, _tmpNamePart, _tmpPhone, _tmpEmail, _tmpInReach, _tmpIsEditable, _tmpNamePartHistory, _tmpPhonePartHistory, _tmpEmailPartHistory, _tmpInreachPartHistory);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The statement is released once the single run finishes, after the cursor is
                    // closed.
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Blocking read of the listed uuids, limited to rows whose isEditable is 0. It runs on the
     * caller's thread, which must be a background thread.
     */
    @Override
    public List<InreachContactEntity> findContactsByUuids(final Set<? extends java.util.UUID> uuids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The newlines and leading spaces only lay out the SQL text; SQLite ignores them.
        _stringBuilder.append("\n");
        _stringBuilder.append("            SELECT * ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            FROM inReach_contacts ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            WHERE uuid IN (");
        final int _inputSize = uuids.size();
        // One placeholder per uuid, appended in the same way as in loadContactsByUuids; an empty
        // set gives IN () and therefore an empty list.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // isEditable = 0 keeps only non-editable rows. getContactsByUuids below runs the same
        // query with 1, so for one uuid set the two results never overlap.
        _stringBuilder.append(") AND isEditable = 0");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        // Argument count equals the set size, because the isEditable value is written into the SQL
        // text and not bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Each uuid is converted to text before binding so it compares equal to the text the
        // adapters stored.
        for (java.util.UUID _item : uuids) {
            final String _tmp = UuidConverter.INSTANCE.uuidToString(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        // Fails fast when the calling thread is being used by a suspending Room transaction.
        __db.assertNotSuspendingTransaction();
        // Runs on the caller's thread. Room refuses queries on the main thread unless the database
        // was built to allow them.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfInReach = CursorUtil.getColumnIndexOrThrow(_cursor, "inReach");
            final int _cursorIndexOfIsEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "isEditable");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
            final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
            final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartEditDate");
            final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartDerived");
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartTransactionId");
            final int _cursorIndexOfEditDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartEditDate");
            final int _cursorIndexOfDerived_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartDerived");
            final int _cursorIndexOfTransactionId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartTransactionId");
            final int _cursorIndexOfEditDate_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartEditDate");
            final int _cursorIndexOfDerived_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartDerived");
            final int _cursorIndexOfTransactionId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartTransactionId");
            final int _cursorIndexOfEditDate_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartEditDate");
            final int _cursorIndexOfDerived_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartDerived");
            final int _cursorIndexOfTransactionId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartTransactionId");
            // An empty list is returned when none of the uuids has a non-editable row.
            final List<InreachContactEntity> _result = new ArrayList<InreachContactEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final InreachContactEntity _item_1;
                final java.util.UUID _tmpUuid;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
                }
                _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp_1);
                final String _tmpPhone;
                if (_cursor.isNull(_cursorIndexOfPhone)) {
                    _tmpPhone = null;
                } else {
                    _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                }
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                final String _tmpInReach;
                if (_cursor.isNull(_cursorIndexOfInReach)) {
                    _tmpInReach = null;
                } else {
                    _tmpInReach = _cursor.getString(_cursorIndexOfInReach);
                }
                final boolean _tmpIsEditable;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsEditable);
                _tmpIsEditable = _tmp_2 != 0;
                final String _tmpFirstName;
                if (_cursor.isNull(_cursorIndexOfFirstName)) {
                    _tmpFirstName = null;
                } else {
                    _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                }
                final String _tmpLastName;
                if (_cursor.isNull(_cursorIndexOfLastName)) {
                    _tmpLastName = null;
                } else {
                    _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                }
                final String _tmpOrganization;
                if (_cursor.isNull(_cursorIndexOfOrganization)) {
                    _tmpOrganization = null;
                } else {
                    _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
                }
                // NamePart is rebuilt from the first-name, last-name and organization columns of
                // the current row.
                final NamePart _tmpNamePart = new NamePart(_tmpFirstName, _tmpLastName, _tmpOrganization);
                final Date _tmpEditDate_1;
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfEditDate)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getLong(_cursorIndexOfEditDate);
                }
                _tmpEditDate_1 = DateConverter.INSTANCE.toDate(_tmp_3);
                final boolean _tmpDerived_1;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfDerived);
                _tmpDerived_1 = _tmp_4 != 0;
                final int _tmpTransactionId_1;
                _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfTransactionId);
                final PartHistory _tmpNamePartHistory = new PartHistory(_tmpEditDate_1, _tmpDerived_1, _tmpTransactionId_1);
                final Date _tmpEditDate_2;
                final Long _tmp_5;
                if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getLong(_cursorIndexOfEditDate_1);
                }
                _tmpEditDate_2 = DateConverter.INSTANCE.toDate(_tmp_5);
                final boolean _tmpDerived_2;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfDerived_1);
                _tmpDerived_2 = _tmp_6 != 0;
                final int _tmpTransactionId_2;
                _tmpTransactionId_2 = _cursor.getInt(_cursorIndexOfTransactionId_1);
                final PartHistory _tmpPhonePartHistory = new PartHistory(_tmpEditDate_2, _tmpDerived_2, _tmpTransactionId_2);
                final Date _tmpEditDate_3;
                final Long _tmp_7;
                if (_cursor.isNull(_cursorIndexOfEditDate_2)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getLong(_cursorIndexOfEditDate_2);
                }
                _tmpEditDate_3 = DateConverter.INSTANCE.toDate(_tmp_7);
                final boolean _tmpDerived_3;
                final int _tmp_8;
                _tmp_8 = _cursor.getInt(_cursorIndexOfDerived_2);
                _tmpDerived_3 = _tmp_8 != 0;
                final int _tmpTransactionId_3;
                _tmpTransactionId_3 = _cursor.getInt(_cursorIndexOfTransactionId_2);
                final PartHistory _tmpEmailPartHistory = new PartHistory(_tmpEditDate_3, _tmpDerived_3, _tmpTransactionId_3);
                final Date _tmpEditDate_4;
                final Long _tmp_9;
                if (_cursor.isNull(_cursorIndexOfEditDate_3)) {
                    _tmp_9 = null;
                } else {
                    _tmp_9 = _cursor.getLong(_cursorIndexOfEditDate_3);
                }
                _tmpEditDate_4 = DateConverter.INSTANCE.toDate(_tmp_9);
                final boolean _tmpDerived_4;
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfDerived_3);
                _tmpDerived_4 = _tmp_10 != 0;
                final int _tmpTransactionId_4;
                _tmpTransactionId_4 = _cursor.getInt(_cursorIndexOfTransactionId_3);
                final PartHistory _tmpInreachPartHistory = new PartHistory(_tmpEditDate_4, _tmpDerived_4, _tmpTransactionId_4);
                // Builds the entity with the fixed constructor order used throughout this class
                // and adds it to the result.
                _item_1 = new InreachContactEntity(_tmpUuid, _tmpNamePart, _tmpPhone, _tmpEmail, _tmpInReach, _tmpIsEditable, _tmpNamePartHistory, _tmpPhonePartHistory, _tmpEmailPartHistory, _tmpInreachPartHistory);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled statement happen in the finally block,
            // so both also run when a column lookup or conversion throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Blocking read of the listed uuids, limited to rows whose isEditable is 1. It is the
     * counterpart of findContactsByUuids and shares its SQL except for that flag.
     */
    @Override
    public List<InreachContactEntity> getContactsByUuids(final Set<? extends java.util.UUID> uuids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("\n");
        _stringBuilder.append("            SELECT * ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            FROM inReach_contacts ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            WHERE uuid IN (");
        final int _inputSize = uuids.size();
        // One placeholder per uuid; with uuids A and B the tail of the SQL reads IN (?,?) AND
        // isEditable = 1 and parameters 1 and 2 take A and B.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // isEditable = 1 keeps only editable rows. A row stored with any other nonzero value would
        // read back as editable but is not matched here.
        _stringBuilder.append(") AND isEditable = 1");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (java.util.UUID _item : uuids) {
            final String _tmp = UuidConverter.INSTANCE.uuidToString(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        // Fails fast inside a suspending Room transaction, like the other blocking methods.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfInReach = CursorUtil.getColumnIndexOrThrow(_cursor, "inReach");
            final int _cursorIndexOfIsEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "isEditable");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
            final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
            final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartEditDate");
            final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartDerived");
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartTransactionId");
            final int _cursorIndexOfEditDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartEditDate");
            final int _cursorIndexOfDerived_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartDerived");
            final int _cursorIndexOfTransactionId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartTransactionId");
            final int _cursorIndexOfEditDate_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartEditDate");
            final int _cursorIndexOfDerived_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartDerived");
            final int _cursorIndexOfTransactionId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartTransactionId");
            final int _cursorIndexOfEditDate_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartEditDate");
            final int _cursorIndexOfDerived_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartDerived");
            final int _cursorIndexOfTransactionId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartTransactionId");
            // An empty list is returned when none of the uuids has an editable row, including when
            // the set is empty.
            final List<InreachContactEntity> _result = new ArrayList<InreachContactEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final InreachContactEntity _item_1;
                final java.util.UUID _tmpUuid;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
                }
                _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp_1);
                final String _tmpPhone;
                if (_cursor.isNull(_cursorIndexOfPhone)) {
                    _tmpPhone = null;
                } else {
                    _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                }
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                final String _tmpInReach;
                if (_cursor.isNull(_cursorIndexOfInReach)) {
                    _tmpInReach = null;
                } else {
                    _tmpInReach = _cursor.getString(_cursorIndexOfInReach);
                }
                final boolean _tmpIsEditable;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsEditable);
                // The flag read here is always true for this query, because the WHERE already
                // required isEditable = 1.
                _tmpIsEditable = _tmp_2 != 0;
                final String _tmpFirstName;
                if (_cursor.isNull(_cursorIndexOfFirstName)) {
                    _tmpFirstName = null;
                } else {
                    _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                }
                final String _tmpLastName;
                if (_cursor.isNull(_cursorIndexOfLastName)) {
                    _tmpLastName = null;
                } else {
                    _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                }
                final String _tmpOrganization;
                if (_cursor.isNull(_cursorIndexOfOrganization)) {
                    _tmpOrganization = null;
                } else {
                    _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
                }
                final NamePart _tmpNamePart = new NamePart(_tmpFirstName, _tmpLastName, _tmpOrganization);
                final Date _tmpEditDate_1;
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfEditDate)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getLong(_cursorIndexOfEditDate);
                }
                _tmpEditDate_1 = DateConverter.INSTANCE.toDate(_tmp_3);
                final boolean _tmpDerived_1;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfDerived);
                _tmpDerived_1 = _tmp_4 != 0;
                final int _tmpTransactionId_1;
                _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfTransactionId);
                final PartHistory _tmpNamePartHistory = new PartHistory(_tmpEditDate_1, _tmpDerived_1, _tmpTransactionId_1);
                final Date _tmpEditDate_2;
                final Long _tmp_5;
                if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getLong(_cursorIndexOfEditDate_1);
                }
                _tmpEditDate_2 = DateConverter.INSTANCE.toDate(_tmp_5);
                final boolean _tmpDerived_2;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfDerived_1);
                _tmpDerived_2 = _tmp_6 != 0;
                final int _tmpTransactionId_2;
                _tmpTransactionId_2 = _cursor.getInt(_cursorIndexOfTransactionId_1);
                final PartHistory _tmpPhonePartHistory = new PartHistory(_tmpEditDate_2, _tmpDerived_2, _tmpTransactionId_2);
                final Date _tmpEditDate_3;
                final Long _tmp_7;
                if (_cursor.isNull(_cursorIndexOfEditDate_2)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getLong(_cursorIndexOfEditDate_2);
                }
                _tmpEditDate_3 = DateConverter.INSTANCE.toDate(_tmp_7);
                final boolean _tmpDerived_3;
                final int _tmp_8;
                _tmp_8 = _cursor.getInt(_cursorIndexOfDerived_2);
                _tmpDerived_3 = _tmp_8 != 0;
                final int _tmpTransactionId_3;
                _tmpTransactionId_3 = _cursor.getInt(_cursorIndexOfTransactionId_2);
                final PartHistory _tmpEmailPartHistory = new PartHistory(_tmpEditDate_3, _tmpDerived_3, _tmpTransactionId_3);
                final Date _tmpEditDate_4;
                final Long _tmp_9;
                if (_cursor.isNull(_cursorIndexOfEditDate_3)) {
                    _tmp_9 = null;
                } else {
                    _tmp_9 = _cursor.getLong(_cursorIndexOfEditDate_3);
                }
                _tmpEditDate_4 = DateConverter.INSTANCE.toDate(_tmp_9);
                final boolean _tmpDerived_4;
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfDerived_3);
                _tmpDerived_4 = _tmp_10 != 0;
                final int _tmpTransactionId_4;
                _tmpTransactionId_4 = _cursor.getInt(_cursorIndexOfTransactionId_3);
                final PartHistory _tmpInreachPartHistory = new PartHistory(_tmpEditDate_4, _tmpDerived_4, _tmpTransactionId_4);
                // Each matching row becomes one entity; the list keeps the order in which SQLite
                // returned the rows.
                _item_1 = new InreachContactEntity(_tmpUuid, _tmpNamePart, _tmpPhone, _tmpEmail, _tmpInReach, _tmpIsEditable, _tmpNamePartHistory, _tmpPhonePartHistory, _tmpEmailPartHistory, _tmpInreachPartHistory);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // Released right after the single run, since this blocking call never reuses the
            // statement.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * RxJava stream of the whole inReach contact list sorted by name. It runs the query on
     * subscription and again every time Room reports a change to the listed table, emitting a
     * fresh full list each time.
     */
    @Override
    public Flowable<List<InreachContactEntity>> observeAllContacts() {
        final String _sql = "SELECT * FROM inreach_contacts ORDER BY firstName, lastName";
        // Acquired once and shared by every run of the Flowable, so it is not released inside
        // call; it is released only in finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table-name array tells Room which writes invalidate this stream. Any insert, update
        // or delete on that table through this database makes the Flowable re-run call and emit
        // again.
        return RxRoom.createFlowable(__db, false, new String[] {"inreach_contacts"}, new Callable<List<InreachContactEntity>>() {
            @Override
            @NonNull
            public List<InreachContactEntity> call() throws Exception {
                // Each emission opens a new cursor on the same shared statement.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfInReach = CursorUtil.getColumnIndexOrThrow(_cursor, "inReach");
                    final int _cursorIndexOfIsEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "isEditable");
                    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
                    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
                    final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
                    final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartEditDate");
                    final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartDerived");
                    final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartTransactionId");
                    final int _cursorIndexOfEditDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartEditDate");
                    final int _cursorIndexOfDerived_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartDerived");
                    final int _cursorIndexOfTransactionId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartTransactionId");
                    final int _cursorIndexOfEditDate_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartEditDate");
                    final int _cursorIndexOfDerived_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartDerived");
                    final int _cursorIndexOfTransactionId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartTransactionId");
                    final int _cursorIndexOfEditDate_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartEditDate");
                    final int _cursorIndexOfDerived_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartDerived");
                    final int _cursorIndexOfTransactionId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartTransactionId");
                    // A new list is built for every emission, so a subscriber never sees a list
                    // that a later emission changes.
                    final List<InreachContactEntity> _result = new ArrayList<InreachContactEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final InreachContactEntity _item;
                        final java.util.UUID _tmpUuid;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp);
                        final String _tmpPhone;
                        if (_cursor.isNull(_cursorIndexOfPhone)) {
                            _tmpPhone = null;
                        } else {
                            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                        }
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        final String _tmpInReach;
                        if (_cursor.isNull(_cursorIndexOfInReach)) {
                            _tmpInReach = null;
                        } else {
                            _tmpInReach = _cursor.getString(_cursorIndexOfInReach);
                        }
                        final boolean _tmpIsEditable;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsEditable);
                        _tmpIsEditable = _tmp_1 != 0;
                        final String _tmpFirstName;
                        if (_cursor.isNull(_cursorIndexOfFirstName)) {
                            _tmpFirstName = null;
                        } else {
                            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                        }
                        final String _tmpLastName;
                        if (_cursor.isNull(_cursorIndexOfLastName)) {
                            _tmpLastName = null;
                        } else {
                            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                        }
                        final String _tmpOrganization;
                        if (_cursor.isNull(_cursorIndexOfOrganization)) {
                            _tmpOrganization = null;
                        } else {
                            _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
                        }
                        final NamePart _tmpNamePart = new NamePart(_tmpFirstName, _tmpLastName, _tmpOrganization);
                        final Date _tmpEditDate;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfEditDate)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfEditDate);
                        }
                        _tmpEditDate = DateConverter.INSTANCE.toDate(_tmp_2);
                        final boolean _tmpDerived;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfDerived);
                        _tmpDerived = _tmp_3 != 0;
                        final int _tmpTransactionId;
                        _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                        final PartHistory _tmpNamePartHistory = new PartHistory(_tmpEditDate, _tmpDerived, _tmpTransactionId);
                        final Date _tmpEditDate_1;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfEditDate_1);
                        }
                        _tmpEditDate_1 = DateConverter.INSTANCE.toDate(_tmp_4);
                        final boolean _tmpDerived_1;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfDerived_1);
                        _tmpDerived_1 = _tmp_5 != 0;
                        final int _tmpTransactionId_1;
                        _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfTransactionId_1);
                        final PartHistory _tmpPhonePartHistory = new PartHistory(_tmpEditDate_1, _tmpDerived_1, _tmpTransactionId_1);
                        final Date _tmpEditDate_2;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfEditDate_2)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfEditDate_2);
                        }
                        _tmpEditDate_2 = DateConverter.INSTANCE.toDate(_tmp_6);
                        final boolean _tmpDerived_2;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfDerived_2);
                        _tmpDerived_2 = _tmp_7 != 0;
                        final int _tmpTransactionId_2;
                        _tmpTransactionId_2 = _cursor.getInt(_cursorIndexOfTransactionId_2);
                        final PartHistory _tmpEmailPartHistory = new PartHistory(_tmpEditDate_2, _tmpDerived_2, _tmpTransactionId_2);
                        final Date _tmpEditDate_3;
                        final Long _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfEditDate_3)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getLong(_cursorIndexOfEditDate_3);
                        }
                        _tmpEditDate_3 = DateConverter.INSTANCE.toDate(_tmp_8);
                        final boolean _tmpDerived_3;
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfDerived_3);
                        _tmpDerived_3 = _tmp_9 != 0;
                        final int _tmpTransactionId_3;
                        _tmpTransactionId_3 = _cursor.getInt(_cursorIndexOfTransactionId_3);
                        final PartHistory _tmpInreachPartHistory = new PartHistory(_tmpEditDate_3, _tmpDerived_3, _tmpTransactionId_3);
                        // Same entity construction as the one-shot readers; each emission rebuilds
                        // every entity from scratch.
                        _item = new InreachContactEntity(_tmpUuid, _tmpNamePart, _tmpPhone, _tmpEmail, _tmpInReach, _tmpIsEditable, _tmpNamePartHistory, _tmpPhonePartHistory, _tmpEmailPartHistory, _tmpInreachPartHistory);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the statement stays acquired because the
                    // next invalidation runs this same call again.
                    _cursor.close();
                }
            }

            // The pooled statement goes back to the pool when this Callable is garbage collected,
            // which can only happen after the Flowable and every reference to it are gone.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * One-shot RxJava read of the whole inReach contact list sorted by name. Unlike
     * observeAllContacts it is not tied to table changes: it runs once per subscription.
     */
    @Override
    public Single<List<InreachContactEntity>> observeExploreContacts() {
        final String _sql = "SELECT * FROM inreach_contacts ORDER BY firstName, lastName";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // createSingle receives no database and no table names, so no invalidation tracking is set
        // up; a later write to the table does not produce a new value.
        return RxRoom.createSingle(new Callable<List<InreachContactEntity>>() {
            @Override
            @NonNull
            public List<InreachContactEntity> call() throws Exception {
                // Each subscription runs the query afresh on the same acquired statement.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfInReach = CursorUtil.getColumnIndexOrThrow(_cursor, "inReach");
                    final int _cursorIndexOfIsEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "isEditable");
                    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
                    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
                    final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
                    final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartEditDate");
                    final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartDerived");
                    final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartTransactionId");
                    final int _cursorIndexOfEditDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartEditDate");
                    final int _cursorIndexOfDerived_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartDerived");
                    final int _cursorIndexOfTransactionId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartTransactionId");
                    final int _cursorIndexOfEditDate_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartEditDate");
                    final int _cursorIndexOfDerived_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartDerived");
                    final int _cursorIndexOfTransactionId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartTransactionId");
                    final int _cursorIndexOfEditDate_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartEditDate");
                    final int _cursorIndexOfDerived_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartDerived");
                    final int _cursorIndexOfTransactionId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartTransactionId");
                    final List<InreachContactEntity> _result = new ArrayList<InreachContactEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final InreachContactEntity _item;
                        final java.util.UUID _tmpUuid;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp);
                        final String _tmpPhone;
                        if (_cursor.isNull(_cursorIndexOfPhone)) {
                            _tmpPhone = null;
                        } else {
                            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                        }
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        final String _tmpInReach;
                        if (_cursor.isNull(_cursorIndexOfInReach)) {
                            _tmpInReach = null;
                        } else {
                            _tmpInReach = _cursor.getString(_cursorIndexOfInReach);
                        }
                        final boolean _tmpIsEditable;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsEditable);
                        _tmpIsEditable = _tmp_1 != 0;
                        final String _tmpFirstName;
                        if (_cursor.isNull(_cursorIndexOfFirstName)) {
                            _tmpFirstName = null;
                        } else {
                            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                        }
                        final String _tmpLastName;
                        if (_cursor.isNull(_cursorIndexOfLastName)) {
                            _tmpLastName = null;
                        } else {
                            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                        }
                        final String _tmpOrganization;
                        if (_cursor.isNull(_cursorIndexOfOrganization)) {
                            _tmpOrganization = null;
                        } else {
                            _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
                        }
                        final NamePart _tmpNamePart = new NamePart(_tmpFirstName, _tmpLastName, _tmpOrganization);
                        final Date _tmpEditDate;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfEditDate)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfEditDate);
                        }
                        _tmpEditDate = DateConverter.INSTANCE.toDate(_tmp_2);
                        final boolean _tmpDerived;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfDerived);
                        _tmpDerived = _tmp_3 != 0;
                        final int _tmpTransactionId;
                        _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                        final PartHistory _tmpNamePartHistory = new PartHistory(_tmpEditDate, _tmpDerived, _tmpTransactionId);
                        final Date _tmpEditDate_1;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfEditDate_1);
                        }
                        _tmpEditDate_1 = DateConverter.INSTANCE.toDate(_tmp_4);
                        final boolean _tmpDerived_1;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfDerived_1);
                        _tmpDerived_1 = _tmp_5 != 0;
                        final int _tmpTransactionId_1;
                        _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfTransactionId_1);
                        final PartHistory _tmpPhonePartHistory = new PartHistory(_tmpEditDate_1, _tmpDerived_1, _tmpTransactionId_1);
                        final Date _tmpEditDate_2;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfEditDate_2)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfEditDate_2);
                        }
                        _tmpEditDate_2 = DateConverter.INSTANCE.toDate(_tmp_6);
                        final boolean _tmpDerived_2;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfDerived_2);
                        _tmpDerived_2 = _tmp_7 != 0;
                        final int _tmpTransactionId_2;
                        _tmpTransactionId_2 = _cursor.getInt(_cursorIndexOfTransactionId_2);
                        final PartHistory _tmpEmailPartHistory = new PartHistory(_tmpEditDate_2, _tmpDerived_2, _tmpTransactionId_2);
                        final Date _tmpEditDate_3;
                        final Long _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfEditDate_3)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getLong(_cursorIndexOfEditDate_3);
                        }
                        _tmpEditDate_3 = DateConverter.INSTANCE.toDate(_tmp_8);
                        final boolean _tmpDerived_3;
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfDerived_3);
                        _tmpDerived_3 = _tmp_9 != 0;
                        final int _tmpTransactionId_3;
                        _tmpTransactionId_3 = _cursor.getInt(_cursorIndexOfTransactionId_3);
                        final PartHistory _tmpInreachPartHistory = new PartHistory(_tmpEditDate_3, _tmpDerived_3, _tmpTransactionId_3);
                        _item = new InreachContactEntity(_tmpUuid, _tmpNamePart, _tmpPhone, _tmpEmail, _tmpInReach, _tmpIsEditable, _tmpNamePartHistory, _tmpPhonePartHistory, _tmpEmailPartHistory, _tmpInreachPartHistory);
                        _result.add(_item);
                    }
                    // The list is never null, even for an empty table, so the Single always
                    // succeeds with a value when the query itself does not throw.
                    return _result;
                } finally {
                    // The statement is kept, not released, so a second subscription to the same
                    // Single can run the query again.
                    _cursor.close();
                }
            }

            // Releases the shared statement when the Callable is garbage collected, after the
            // Single is no longer referenced.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * RxJava stream of at most one inReach contact with the given uuid, re-queried whenever the
     * table changes.
     */
    @Override
    public Flowable<InreachContactEntity> observeContactByUuid(final java.util.UUID uuid) {
        // LIMIT 1 together with moveToFirst below means only the first matching row is ever
        // mapped.
        final String _sql = "SELECT * from inreach_contacts WHERE uuid = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // The uuid is bound once, when the stream is created, so every re-run of the query looks
        // up this same uuid.
        final String _tmp = UuidConverter.INSTANCE.uuidToString(uuid);
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        // Re-runs on any write to the table, including writes to other contacts, and each re-run
        // emits the current row for this uuid again.
        return RxRoom.createFlowable(__db, false, new String[] {"inreach_contacts"}, new Callable<InreachContactEntity>() {
            @Override
            @Nullable
            public InreachContactEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfInReach = CursorUtil.getColumnIndexOrThrow(_cursor, "inReach");
                    final int _cursorIndexOfIsEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "isEditable");
                    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
                    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
                    final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
                    final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartEditDate");
                    final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartDerived");
                    final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartTransactionId");
                    final int _cursorIndexOfEditDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartEditDate");
                    final int _cursorIndexOfDerived_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartDerived");
                    final int _cursorIndexOfTransactionId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartTransactionId");
                    final int _cursorIndexOfEditDate_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartEditDate");
                    final int _cursorIndexOfDerived_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartDerived");
                    final int _cursorIndexOfTransactionId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartTransactionId");
                    final int _cursorIndexOfEditDate_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartEditDate");
                    final int _cursorIndexOfDerived_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartDerived");
                    final int _cursorIndexOfTransactionId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartTransactionId");
                    final InreachContactEntity _result;
                    // moveToFirst is false when no row has this uuid. The Callable then returns
                    // null, and Room's Flowable emits nothing for a null result, so subscribers
                    // wait until such a row appears.
                    if (_cursor.moveToFirst()) {
                        final java.util.UUID _tmpUuid;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp_1);
                        final String _tmpPhone;
                        if (_cursor.isNull(_cursorIndexOfPhone)) {
                            _tmpPhone = null;
                        } else {
                            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                        }
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        final String _tmpInReach;
                        if (_cursor.isNull(_cursorIndexOfInReach)) {
                            _tmpInReach = null;
                        } else {
                            _tmpInReach = _cursor.getString(_cursorIndexOfInReach);
                        }
                        final boolean _tmpIsEditable;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsEditable);
                        _tmpIsEditable = _tmp_2 != 0;
                        final String _tmpFirstName;
                        if (_cursor.isNull(_cursorIndexOfFirstName)) {
                            _tmpFirstName = null;
                        } else {
                            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                        }
                        final String _tmpLastName;
                        if (_cursor.isNull(_cursorIndexOfLastName)) {
                            _tmpLastName = null;
                        } else {
                            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                        }
                        final String _tmpOrganization;
                        if (_cursor.isNull(_cursorIndexOfOrganization)) {
                            _tmpOrganization = null;
                        } else {
                            _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
                        }
                        final NamePart _tmpNamePart = new NamePart(_tmpFirstName, _tmpLastName, _tmpOrganization);
                        final Date _tmpEditDate;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfEditDate)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfEditDate);
                        }
                        _tmpEditDate = DateConverter.INSTANCE.toDate(_tmp_3);
                        final boolean _tmpDerived;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfDerived);
                        _tmpDerived = _tmp_4 != 0;
                        final int _tmpTransactionId;
                        _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                        final PartHistory _tmpNamePartHistory = new PartHistory(_tmpEditDate, _tmpDerived, _tmpTransactionId);
                        final Date _tmpEditDate_1;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfEditDate_1);
                        }
                        _tmpEditDate_1 = DateConverter.INSTANCE.toDate(_tmp_5);
                        final boolean _tmpDerived_1;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfDerived_1);
                        _tmpDerived_1 = _tmp_6 != 0;
                        final int _tmpTransactionId_1;
                        _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfTransactionId_1);
                        final PartHistory _tmpPhonePartHistory = new PartHistory(_tmpEditDate_1, _tmpDerived_1, _tmpTransactionId_1);
                        final Date _tmpEditDate_2;
                        final Long _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfEditDate_2)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfEditDate_2);
                        }
                        _tmpEditDate_2 = DateConverter.INSTANCE.toDate(_tmp_7);
                        final boolean _tmpDerived_2;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfDerived_2);
                        _tmpDerived_2 = _tmp_8 != 0;
                        final int _tmpTransactionId_2;
                        _tmpTransactionId_2 = _cursor.getInt(_cursorIndexOfTransactionId_2);
                        final PartHistory _tmpEmailPartHistory = new PartHistory(_tmpEditDate_2, _tmpDerived_2, _tmpTransactionId_2);
                        final Date _tmpEditDate_3;
                        final Long _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfEditDate_3)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getLong(_cursorIndexOfEditDate_3);
                        }
                        _tmpEditDate_3 = DateConverter.INSTANCE.toDate(_tmp_9);
                        final boolean _tmpDerived_3;
                        final int _tmp_10;
                        _tmp_10 = _cursor.getInt(_cursorIndexOfDerived_3);
                        _tmpDerived_3 = _tmp_10 != 0;
                        final int _tmpTransactionId_3;
                        _tmpTransactionId_3 = _cursor.getInt(_cursorIndexOfTransactionId_3);
                        final PartHistory _tmpInreachPartHistory = new PartHistory(_tmpEditDate_3, _tmpDerived_3, _tmpTransactionId_3);
                        _result = new InreachContactEntity(_tmpUuid, _tmpNamePart, _tmpPhone, _tmpEmail, _tmpInReach, _tmpIsEditable, _tmpNamePartHistory, _tmpPhonePartHistory, _tmpEmailPartHistory, _tmpInreachPartHistory);
                    } else {
                        // Null is the no-match result; see the note on moveToFirst above.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the statement bound to this uuid when the Callable is garbage collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Suspend call that runs the SELECT below for one uuid, outside a transaction, and returns the
     * matching inReach contact or null when no row has that uuid.
     */
    @Override
    public Object deleteContactByUuid(final java.util.UUID uuid,
                                      final Continuation<? super InreachContactEntity> continuation) {
        // LIMIT 1 stops SQLite after the first match; uuid is the key the update adapter matches
        // on, so at most one row is expected.
        final String _sql = "SELECT * from inreach_contacts WHERE uuid = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        final String _tmp = UuidConverter.INSTANCE.uuidToString(uuid);
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        // The signal lets coroutine cancellation interrupt the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag means no transaction is opened; Room runs the Callable on its query
        // executor.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<InreachContactEntity>() {
            @Override
            @Nullable
            public InreachContactEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfInReach = CursorUtil.getColumnIndexOrThrow(_cursor, "inReach");
                    final int _cursorIndexOfIsEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "isEditable");
                    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
                    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
                    final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
                    final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartEditDate");
                    final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartDerived");
                    final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartTransactionId");
                    final int _cursorIndexOfEditDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartEditDate");
                    final int _cursorIndexOfDerived_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartDerived");
                    final int _cursorIndexOfTransactionId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartTransactionId");
                    final int _cursorIndexOfEditDate_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartEditDate");
                    final int _cursorIndexOfDerived_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartDerived");
                    final int _cursorIndexOfTransactionId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartTransactionId");
                    final int _cursorIndexOfEditDate_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartEditDate");
                    final int _cursorIndexOfDerived_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartDerived");
                    final int _cursorIndexOfTransactionId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartTransactionId");
                    final InreachContactEntity _result;
                    // With no matching row the cursor is empty, moveToFirst returns false and the
                    // method returns null.
                    if (_cursor.moveToFirst()) {
                        final java.util.UUID _tmpUuid;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp_1);
                        final String _tmpPhone;
                        if (_cursor.isNull(_cursorIndexOfPhone)) {
                            _tmpPhone = null;
                        } else {
                            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                        }
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        final String _tmpInReach;
                        if (_cursor.isNull(_cursorIndexOfInReach)) {
                            _tmpInReach = null;
                        } else {
                            _tmpInReach = _cursor.getString(_cursorIndexOfInReach);
                        }
                        final boolean _tmpIsEditable;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsEditable);
                        _tmpIsEditable = _tmp_2 != 0;
                        final String _tmpFirstName;
                        if (_cursor.isNull(_cursorIndexOfFirstName)) {
                            _tmpFirstName = null;
                        } else {
                            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                        }
                        final String _tmpLastName;
                        if (_cursor.isNull(_cursorIndexOfLastName)) {
                            _tmpLastName = null;
                        } else {
                            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                        }
                        final String _tmpOrganization;
                        if (_cursor.isNull(_cursorIndexOfOrganization)) {
                            _tmpOrganization = null;
                        } else {
                            _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
                        }
                        final NamePart _tmpNamePart = new NamePart(_tmpFirstName, _tmpLastName, _tmpOrganization);
                        final Date _tmpEditDate;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfEditDate)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfEditDate);
                        }
                        _tmpEditDate = DateConverter.INSTANCE.toDate(_tmp_3);
                        final boolean _tmpDerived;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfDerived);
                        _tmpDerived = _tmp_4 != 0;
                        final int _tmpTransactionId;
                        _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                        final PartHistory _tmpNamePartHistory = new PartHistory(_tmpEditDate, _tmpDerived, _tmpTransactionId);
                        final Date _tmpEditDate_1;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfEditDate_1);
                        }
                        _tmpEditDate_1 = DateConverter.INSTANCE.toDate(_tmp_5);
                        final boolean _tmpDerived_1;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfDerived_1);
                        _tmpDerived_1 = _tmp_6 != 0;
                        final int _tmpTransactionId_1;
                        _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfTransactionId_1);
                        final PartHistory _tmpPhonePartHistory = new PartHistory(_tmpEditDate_1, _tmpDerived_1, _tmpTransactionId_1);
                        final Date _tmpEditDate_2;
                        final Long _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfEditDate_2)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfEditDate_2);
                        }
                        _tmpEditDate_2 = DateConverter.INSTANCE.toDate(_tmp_7);
                        final boolean _tmpDerived_2;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfDerived_2);
                        _tmpDerived_2 = _tmp_8 != 0;
                        final int _tmpTransactionId_2;
                        _tmpTransactionId_2 = _cursor.getInt(_cursorIndexOfTransactionId_2);
                        final PartHistory _tmpEmailPartHistory = new PartHistory(_tmpEditDate_2, _tmpDerived_2, _tmpTransactionId_2);
                        final Date _tmpEditDate_3;
                        final Long _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfEditDate_3)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getLong(_cursorIndexOfEditDate_3);
                        }
                        _tmpEditDate_3 = DateConverter.INSTANCE.toDate(_tmp_9);
                        final boolean _tmpDerived_3;
                        final int _tmp_10;
                        _tmp_10 = _cursor.getInt(_cursorIndexOfDerived_3);
                        _tmpDerived_3 = _tmp_10 != 0;
                        final int _tmpTransactionId_3;
                        _tmpTransactionId_3 = _cursor.getInt(_cursorIndexOfTransactionId_3);
                        final PartHistory _tmpInreachPartHistory = new PartHistory(_tmpEditDate_3, _tmpDerived_3, _tmpTransactionId_3);
                        _result = new InreachContactEntity(_tmpUuid, _tmpNamePart, _tmpPhone, _tmpEmail, _tmpInReach, _tmpIsEditable, _tmpNamePartHistory, _tmpPhonePartHistory, _tmpEmailPartHistory, _tmpInreachPartHistory);
                    } else {
                        // Null reaches the caller through the Continuation when the uuid is not
                        // stored.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released after the single run, as with the other suspend reads.
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * One-shot RxJava read of every row in the contact table, in no fixed order since the SQL has
     * no ORDER BY; it is not re-run when the table changes.
     */
    @Override
    public Single<List<ContactEntity>> observeNonExploreContacts() {
        final String _sql = "SELECT * from contact";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Each subscription runs the query again on the same acquired statement.
        return RxRoom.createSingle(new Callable<List<ContactEntity>>() {
            @Override
            @NonNull
            public List<ContactEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfContactUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "contactUuid");
                    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
                    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
                    final int _cursorIndexOfInReach = CursorUtil.getColumnIndexOrThrow(_cursor, "inReach");
                    // Seven columns, in the same order the contact adapters write them.
                    final int _cursorIndexOfAndroidContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "androidContactId");
                    final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ContactEntity _item;
                        final java.util.UUID _tmpContactUuid;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfContactUuid)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfContactUuid);
                        }
                        _tmpContactUuid = UuidConverter.INSTANCE.stringToUuid(_tmp);
                        final String _tmpFirstName;
                        if (_cursor.isNull(_cursorIndexOfFirstName)) {
                            _tmpFirstName = null;
                        } else {
                            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                        }
                        final String _tmpLastName;
                        if (_cursor.isNull(_cursorIndexOfLastName)) {
                            _tmpLastName = null;
                        } else {
                            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                        }
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        final String _tmpMobile;
                        if (_cursor.isNull(_cursorIndexOfMobile)) {
                            _tmpMobile = null;
                        } else {
                            _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                        }
                        final String _tmpInReach;
                        if (_cursor.isNull(_cursorIndexOfInReach)) {
                            _tmpInReach = null;
                        } else {
                            _tmpInReach = _cursor.getString(_cursorIndexOfInReach);
                        }
                        // androidContactId is read as a boxed Long so that SQL NULL stays null
                        // instead of becoming a number.
                        final Long _tmpAndroidContactId;
                        if (_cursor.isNull(_cursorIndexOfAndroidContactId)) {
                            _tmpAndroidContactId = null;
                        } else {
                            _tmpAndroidContactId = _cursor.getLong(_cursorIndexOfAndroidContactId);
                        }
                        // ContactEntity's constructor takes its arguments in the same order as the
                        // table's columns, unlike InreachContactEntity.
                        _item = new ContactEntity(_tmpContactUuid, _tmpFirstName, _tmpLastName, _tmpEmail, _tmpMobile, _tmpInReach, _tmpAndroidContactId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the statement when the Callable is garbage collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * RxJava stream of every row in the contact table, re-emitted whenever that table changes.
     * Writes to inReach_contacts do not trigger it, because only contact is listed.
     */
    @Override
    public Flowable<List<ContactEntity>> observeContactRecords() {
        final String _sql = "SELECT * from contact";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Only the contact table is watched; the whole list is rebuilt and emitted again after
        // each invalidation.
        return RxRoom.createFlowable(__db, false, new String[] {"contact"}, new Callable<List<ContactEntity>>() {
            @Override
            @NonNull
            public List<ContactEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfContactUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "contactUuid");
                    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
                    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
                    final int _cursorIndexOfInReach = CursorUtil.getColumnIndexOrThrow(_cursor, "inReach");
                    final int _cursorIndexOfAndroidContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "androidContactId");
                    final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ContactEntity _item;
                        final java.util.UUID _tmpContactUuid;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfContactUuid)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfContactUuid);
                        }
                        _tmpContactUuid = UuidConverter.INSTANCE.stringToUuid(_tmp);
                        final String _tmpFirstName;
                        if (_cursor.isNull(_cursorIndexOfFirstName)) {
                            _tmpFirstName = null;
                        } else {
                            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                        }
                        final String _tmpLastName;
                        if (_cursor.isNull(_cursorIndexOfLastName)) {
                            _tmpLastName = null;
                        } else {
                            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                        }
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        final String _tmpMobile;
                        if (_cursor.isNull(_cursorIndexOfMobile)) {
                            _tmpMobile = null;
                        } else {
                            _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                        }
                        final String _tmpInReach;
                        if (_cursor.isNull(_cursorIndexOfInReach)) {
                            _tmpInReach = null;
                        } else {
                            _tmpInReach = _cursor.getString(_cursorIndexOfInReach);
                        }
                        final Long _tmpAndroidContactId;
                        if (_cursor.isNull(_cursorIndexOfAndroidContactId)) {
                            _tmpAndroidContactId = null;
                        } else {
                            _tmpAndroidContactId = _cursor.getLong(_cursorIndexOfAndroidContactId);
                        }
                        // Each emission maps every row into a new ContactEntity.
                        _item = new ContactEntity(_tmpContactUuid, _tmpFirstName, _tmpLastName, _tmpEmail, _tmpMobile, _tmpInReach, _tmpAndroidContactId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement shared across emissions is released only when the Callable is garbage
            // collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Suspend read of inReach contacts where any of the four part transaction ids lies between the
     * two bounds, both ends included, whatever the isEditable flag. With start 5 and end 9, a row
     * with name id 3 and email id 7 is returned through the email clause; if start is greater than
     * end, no row matches.
     */
    @Override
    public Object loadContactsInRange(final long startTransactionId, final long endTransactionId,
                                      final Continuation<? super List<InreachContactEntity>> continuation) {
        // The four bracketed tests are joined by OR, so a single part inside the range is enough;
        // the trailing newline and spaces are whitespace only.
        final String _sql = "SELECT * FROM inReach_contacts WHERE \n"
                + "                (namePartTransactionId >= ? AND namePartTransactionId <= ?) OR\n"
                + "                (emailPartTransactionId >= ? AND emailPartTransactionId <= ?) OR\n"
                + "                (phonePartTransactionId >= ? AND phonePartTransactionId <= ?) OR\n"
                + "                (inReachPartTransactionId >= ? AND inReachPartTransactionId <= ?)\n"
                + "                ";
        // Eight placeholders, two for each part's range test.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
        int _argIndex = 1;
        // Odd positions take the start bound and even positions the end bound, matching the ">= ?
        // AND <= ?" pairs in the SQL.
        _statement.bindLong(_argIndex, startTransactionId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, endTransactionId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, startTransactionId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, endTransactionId);
        _argIndex = 5;
        _statement.bindLong(_argIndex, startTransactionId);
        _argIndex = 6;
        _statement.bindLong(_argIndex, endTransactionId);
        _argIndex = 7;
        _statement.bindLong(_argIndex, startTransactionId);
        _argIndex = 8;
        _statement.bindLong(_argIndex, endTransactionId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs outside a transaction on Room's query executor, with the cancellation signal
        // created above.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<InreachContactEntity>>() {
            @Override
            @NonNull
            public List<InreachContactEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfInReach = CursorUtil.getColumnIndexOrThrow(_cursor, "inReach");
                    final int _cursorIndexOfIsEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "isEditable");
                    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
                    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
                    final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
                    final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartEditDate");
                    final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartDerived");
                    final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartTransactionId");
                    final int _cursorIndexOfEditDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartEditDate");
                    final int _cursorIndexOfDerived_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartDerived");
                    final int _cursorIndexOfTransactionId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartTransactionId");
                    final int _cursorIndexOfEditDate_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartEditDate");
                    final int _cursorIndexOfDerived_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartDerived");
                    final int _cursorIndexOfTransactionId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartTransactionId");
                    final int _cursorIndexOfEditDate_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartEditDate");
                    final int _cursorIndexOfDerived_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartDerived");
                    final int _cursorIndexOfTransactionId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartTransactionId");
                    final List<InreachContactEntity> _result = new ArrayList<InreachContactEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final InreachContactEntity _item;
                        final java.util.UUID _tmpUuid;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp);
                        final String _tmpPhone;
                        if (_cursor.isNull(_cursorIndexOfPhone)) {
                            _tmpPhone = null;
                        } else {
                            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                        }
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        final String _tmpInReach;
                        if (_cursor.isNull(_cursorIndexOfInReach)) {
                            _tmpInReach = null;
                        } else {
                            _tmpInReach = _cursor.getString(_cursorIndexOfInReach);
                        }
                        final boolean _tmpIsEditable;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsEditable);
                        _tmpIsEditable = _tmp_1 != 0;
                        final String _tmpFirstName;
                        if (_cursor.isNull(_cursorIndexOfFirstName)) {
                            _tmpFirstName = null;
                        } else {
                            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                        }
                        final String _tmpLastName;
                        if (_cursor.isNull(_cursorIndexOfLastName)) {
                            _tmpLastName = null;
                        } else {
                            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                        }
                        final String _tmpOrganization;
                        if (_cursor.isNull(_cursorIndexOfOrganization)) {
                            _tmpOrganization = null;
                        } else {
                            _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
                        }
                        final NamePart _tmpNamePart = new NamePart(_tmpFirstName, _tmpLastName, _tmpOrganization);
                        final Date _tmpEditDate;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfEditDate)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfEditDate);
                        }
                        _tmpEditDate = DateConverter.INSTANCE.toDate(_tmp_2);
                        final boolean _tmpDerived;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfDerived);
                        _tmpDerived = _tmp_3 != 0;
                        final int _tmpTransactionId;
                        // The name history's transaction id read here is one of the four values
                        // the WHERE clause tested.
                        _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                        final PartHistory _tmpNamePartHistory = new PartHistory(_tmpEditDate, _tmpDerived, _tmpTransactionId);
                        final Date _tmpEditDate_1;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfEditDate_1);
                        }
                        _tmpEditDate_1 = DateConverter.INSTANCE.toDate(_tmp_4);
                        final boolean _tmpDerived_1;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfDerived_1);
                        _tmpDerived_1 = _tmp_5 != 0;
                        final int _tmpTransactionId_1;
                        _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfTransactionId_1);
                        final PartHistory _tmpPhonePartHistory = new PartHistory(_tmpEditDate_1, _tmpDerived_1, _tmpTransactionId_1);
                        final Date _tmpEditDate_2;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfEditDate_2)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfEditDate_2);
                        }
                        _tmpEditDate_2 = DateConverter.INSTANCE.toDate(_tmp_6);
                        final boolean _tmpDerived_2;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfDerived_2);
                        _tmpDerived_2 = _tmp_7 != 0;
                        final int _tmpTransactionId_2;
                        _tmpTransactionId_2 = _cursor.getInt(_cursorIndexOfTransactionId_2);
                        final PartHistory _tmpEmailPartHistory = new PartHistory(_tmpEditDate_2, _tmpDerived_2, _tmpTransactionId_2);
                        final Date _tmpEditDate_3;
                        final Long _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfEditDate_3)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getLong(_cursorIndexOfEditDate_3);
                        }
                        _tmpEditDate_3 = DateConverter.INSTANCE.toDate(_tmp_8);
                        final boolean _tmpDerived_3;
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfDerived_3);
                        _tmpDerived_3 = _tmp_9 != 0;
                        final int _tmpTransactionId_3;
                        _tmpTransactionId_3 = _cursor.getInt(_cursorIndexOfTransactionId_3);
                        final PartHistory _tmpInreachPartHistory = new PartHistory(_tmpEditDate_3, _tmpDerived_3, _tmpTransactionId_3);
                        _item = new InreachContactEntity(_tmpUuid, _tmpNamePart, _tmpPhone, _tmpEmail, _tmpInReach, _tmpIsEditable, _tmpNamePartHistory, _tmpPhonePartHistory, _tmpEmailPartHistory, _tmpInreachPartHistory);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released after the single run, once the cursor is closed.
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Blocking counterpart of loadContactsInRange that also requires isEditable = 1. With start 10
     * and end 20, an editable row with phone id 15 is returned, while a non-editable row with the
     * same id is not.
     */
    @Override
    public List<InreachContactEntity> getContactsInRange(final long startTransactionId,
                                                         final long endTransactionId) {
        // Editable contacts with any part changed within the transaction range
        final String _sql = "SELECT * FROM inReach_contacts WHERE isEditable = 1 AND (\n"
                + "                (namePartTransactionId >= ? AND namePartTransactionId <= ?) OR\n"
                + "                (emailPartTransactionId >= ? AND emailPartTransactionId <= ?) OR\n"
                + "                (phonePartTransactionId >= ? AND phonePartTransactionId <= ?) OR\n"
                + "                (inReachPartTransactionId >= ? AND inReachPartTransactionId <= ?))\n"
                + "                ";
        // Eight placeholders; the isEditable test is written into the SQL text and takes no
        // parameter.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
        int _argIndex = 1;
        // The same start and end are bound into all four pairs, odd positions start and even
        // positions end, so all four parts are tested against one inclusive range.
        _statement.bindLong(_argIndex, startTransactionId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, endTransactionId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, startTransactionId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, endTransactionId);
        _argIndex = 5;
        _statement.bindLong(_argIndex, startTransactionId);
        _argIndex = 6;
        _statement.bindLong(_argIndex, endTransactionId);
        _argIndex = 7;
        _statement.bindLong(_argIndex, startTransactionId);
        _argIndex = 8;
        _statement.bindLong(_argIndex, endTransactionId);
        // Fails fast inside a suspending Room transaction; the query then runs on the caller's
        // thread.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfInReach = CursorUtil.getColumnIndexOrThrow(_cursor, "inReach");
            final int _cursorIndexOfIsEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "isEditable");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
            final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
            final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartEditDate");
            final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartDerived");
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "namePartTransactionId");
            final int _cursorIndexOfEditDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartEditDate");
            final int _cursorIndexOfDerived_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartDerived");
            final int _cursorIndexOfTransactionId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phonePartTransactionId");
            final int _cursorIndexOfEditDate_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartEditDate");
            final int _cursorIndexOfDerived_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartDerived");
            final int _cursorIndexOfTransactionId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPartTransactionId");
            final int _cursorIndexOfEditDate_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartEditDate");
            final int _cursorIndexOfDerived_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartDerived");
            final int _cursorIndexOfTransactionId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inReachPartTransactionId");
            // An empty list is returned when no editable row has any part in range, including when
            // start is greater than end.
            final List<InreachContactEntity> _result = new ArrayList<InreachContactEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final InreachContactEntity _item;
                final java.util.UUID _tmpUuid;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfUuid);
                }
                _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp);
                final String _tmpPhone;
                if (_cursor.isNull(_cursorIndexOfPhone)) {
                    _tmpPhone = null;
                } else {
                    _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                }
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                final String _tmpInReach;
                if (_cursor.isNull(_cursorIndexOfInReach)) {
                    _tmpInReach = null;
                } else {
                    _tmpInReach = _cursor.getString(_cursorIndexOfInReach);
                }
                final boolean _tmpIsEditable;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsEditable);
                _tmpIsEditable = _tmp_1 != 0;
                final String _tmpFirstName;
                if (_cursor.isNull(_cursorIndexOfFirstName)) {
                    _tmpFirstName = null;
                } else {
                    _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                }
                final String _tmpLastName;
                if (_cursor.isNull(_cursorIndexOfLastName)) {
                    _tmpLastName = null;
                } else {
                    _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                }
                final String _tmpOrganization;
                if (_cursor.isNull(_cursorIndexOfOrganization)) {
                    _tmpOrganization = null;
                } else {
                    _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
                }
                final NamePart _tmpNamePart = new NamePart(_tmpFirstName, _tmpLastName, _tmpOrganization);
                final Date _tmpEditDate;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfEditDate)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfEditDate);
                }
                _tmpEditDate = DateConverter.INSTANCE.toDate(_tmp_2);
                final boolean _tmpDerived;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfDerived);
                _tmpDerived = _tmp_3 != 0;
                final int _tmpTransactionId;
                _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                final PartHistory _tmpNamePartHistory = new PartHistory(_tmpEditDate, _tmpDerived, _tmpTransactionId);
                final Date _tmpEditDate_1;
                final Long _tmp_4;
                if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getLong(_cursorIndexOfEditDate_1);
                }
                _tmpEditDate_1 = DateConverter.INSTANCE.toDate(_tmp_4);
                final boolean _tmpDerived_1;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfDerived_1);
                _tmpDerived_1 = _tmp_5 != 0;
                final int _tmpTransactionId_1;
                _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfTransactionId_1);
                final PartHistory _tmpPhonePartHistory = new PartHistory(_tmpEditDate_1, _tmpDerived_1, _tmpTransactionId_1);
                final Date _tmpEditDate_2;
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfEditDate_2)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getLong(_cursorIndexOfEditDate_2);
                }
                _tmpEditDate_2 = DateConverter.INSTANCE.toDate(_tmp_6);
                final boolean _tmpDerived_2;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfDerived_2);
                _tmpDerived_2 = _tmp_7 != 0;
                final int _tmpTransactionId_2;
                _tmpTransactionId_2 = _cursor.getInt(_cursorIndexOfTransactionId_2);
                final PartHistory _tmpEmailPartHistory = new PartHistory(_tmpEditDate_2, _tmpDerived_2, _tmpTransactionId_2);
                final Date _tmpEditDate_3;
                final Long _tmp_8;
                if (_cursor.isNull(_cursorIndexOfEditDate_3)) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = _cursor.getLong(_cursorIndexOfEditDate_3);
                }
                _tmpEditDate_3 = DateConverter.INSTANCE.toDate(_tmp_8);
                final boolean _tmpDerived_3;
                final int _tmp_9;
                _tmp_9 = _cursor.getInt(_cursorIndexOfDerived_3);
                _tmpDerived_3 = _tmp_9 != 0;
                final int _tmpTransactionId_3;
                _tmpTransactionId_3 = _cursor.getInt(_cursorIndexOfTransactionId_3);
                final PartHistory _tmpInreachPartHistory = new PartHistory(_tmpEditDate_3, _tmpDerived_3, _tmpTransactionId_3);
                // Each matching row becomes one entity with the usual constructor order.
                _item = new InreachContactEntity(_tmpUuid, _tmpNamePart, _tmpPhone, _tmpEmail, _tmpInReach, _tmpIsEditable, _tmpNamePartHistory, _tmpPhonePartHistory, _tmpEmailPartHistory, _tmpInreachPartHistory);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Released right after the single run.
            _statement.release();
        }
    }

    /**
     * Blocking lookup of one contact row by a phone number, email or inReach value given as a
     * single string; returns null when nothing matches.
     */
    @Override
    public ContactEntity findContactByAddress(final String address) {
        final String _sql = "\n"
                + "            SELECT * \n"
                + "            FROM contact \n"
                + "            WHERE mobile LIKE  '%'||?||'%' or (','||email||',') LIKE '%,'||?||',%' or (','||inReach||',') LIKE '%,'||?||',%'";
        // Three placeholders, one per tested column, and all three receive the same address.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // A null address binds SQL NULL; concatenating NULL gives NULL, LIKE NULL is never true,
        // so a null address matches no row and the method returns null. A row whose email or
        // inReach is NULL likewise never matches through that column.
        if (address == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, address);
        }
        _argIndex = 2;
        if (address == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, address);
        }
        _argIndex = 3;
        if (address == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, address);
        }
        // Fails fast inside a suspending Room transaction; the query then runs on the caller's
        // thread.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfContactUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "contactUuid");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
            final int _cursorIndexOfInReach = CursorUtil.getColumnIndexOrThrow(_cursor, "inReach");
            final int _cursorIndexOfAndroidContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "androidContactId");
            final ContactEntity _result;
            // Only the first matching row is read. The SQL has no ORDER BY, so which of several
            // matching contacts is returned is not fixed.
            if (_cursor.moveToFirst()) {
                final java.util.UUID _tmpContactUuid;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfContactUuid)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfContactUuid);
                }
                _tmpContactUuid = UuidConverter.INSTANCE.stringToUuid(_tmp);
                final String _tmpFirstName;
                if (_cursor.isNull(_cursorIndexOfFirstName)) {
                    _tmpFirstName = null;
                } else {
                    _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                }
                final String _tmpLastName;
                if (_cursor.isNull(_cursorIndexOfLastName)) {
                    _tmpLastName = null;
                } else {
                    _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                }
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                final String _tmpMobile;
                if (_cursor.isNull(_cursorIndexOfMobile)) {
                    _tmpMobile = null;
                } else {
                    _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                }
                final String _tmpInReach;
                if (_cursor.isNull(_cursorIndexOfInReach)) {
                    _tmpInReach = null;
                } else {
                    _tmpInReach = _cursor.getString(_cursorIndexOfInReach);
                }
                final Long _tmpAndroidContactId;
                if (_cursor.isNull(_cursorIndexOfAndroidContactId)) {
                    _tmpAndroidContactId = null;
                } else {
                    _tmpAndroidContactId = _cursor.getLong(_cursorIndexOfAndroidContactId);
                }
                // ContactEntity is built in table column order from the first matching row.
                _result = new ContactEntity(_tmpContactUuid, _tmpFirstName, _tmpLastName, _tmpEmail, _tmpMobile, _tmpInReach, _tmpAndroidContactId);
            } else {
                // No row matched any of the three tests.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Blocking lookup of the contactUuid stored for a given androidContactId; returns null when no
     * row carries that id.
     */
    @Override
    public java.util.UUID findUuidForId(final Long id) {
        // Only contactUuid is selected, and LIMIT 1 keeps just the first row if several contacts
        // share the same androidContactId.
        final String _sql = "SELECT contactUuid from contact WHERE androidContactId=? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds SQL NULL, and androidContactId = NULL is never true, so a null id always
        // yields null.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, id);
        }
        // Fails fast inside a suspending Room transaction; the query then runs on the caller's
        // thread.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final java.util.UUID _result;
            if (_cursor.moveToFirst()) {
                final String _tmp;
                // Index 0 is the only column in the result, because the SELECT lists just
                // contactUuid.
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(0);
                }
                // The stored text goes back through UuidConverter, the same converter the contact
                // adapters used to write it.
                _result = UuidConverter.INSTANCE.stringToUuid(_tmp);
            } else {
                // The cursor was empty, so no contact has this androidContactId.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
