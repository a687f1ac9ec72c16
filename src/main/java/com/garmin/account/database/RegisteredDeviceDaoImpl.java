/*
 * Maps two SQLite tables, registered_devices and explore_device, to RegisteredDevice and
 * ExploreDeviceEntity objects through Room. Writes go through two insertion adapters that bind
 * each entity field to a numbered placeholder, and three shared statements carry the bulk delete
 * and update calls. Reads acquire a pooled RoomSQLiteQuery, run it through a cursor and rebuild
 * each entity column by column with the same converters in reverse. Blocking methods run on the
 * caller's thread, suspend methods hand a Callable to CoroutinesRoom and Rx methods hand one to
 * RxRoom. Every path shares the one database handle and the one PairingFlowConverter held in
 * fields.
 */
package com.garmin.account.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;
import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.StringEnumConverter;
import com.garmin.explore.database.common.UnitIdConverter;
import com.garmin.explore.database.common.UuidConverter;

import app.device.Imei;
import app.device.UnitId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import io.reactivex.Single;
import io.reactivex.Observable;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
/**
 * Each read builds its own RoomSQLiteQuery and releases it once the result is no longer needed,
 * while writes reuse the adapters and shared statements created once in the constructor. Readers
 * look columns up by name, so reordering table columns does not shift values, but a renamed or
 * dropped column makes every reader of that table throw before any row is read. Bind positions are
 * positional instead, and must follow the column list written in each createQuery string.
 */
public final class RegisteredDeviceDaoImpl implements RegisteredDeviceDao {
    /**
     * The handle given at construction; every adapter, shared statement, query and transaction in
     * this class is tied to it. The anonymous Callables reach it through accessDatabase, and the
     * blocking methods read the field directly, so both paths use one connection pool and one
     * invalidation tracker.
     */
    public final RoomDatabase database;
    /**
     * Writes explore_device rows with INSERT OR ABORT, so a row that clashes with an existing key
     * or unique constraint throws instead of replacing. insertExploreDevices lets that exception
     * end its transaction without success, which rolls back every row of the batch.
     */
    public final EntityInsertionAdapter insertExploreDeviceAdapter;
    /**
     * Writes registered_devices rows with INSERT OR REPLACE: a row that clashes with an existing
     * key or unique constraint removes the old row and stores the new one, so inserting the same
     * device twice leaves one row holding the later values.
     */
    public final EntityInsertionAdapter insertRegisteredDeviceAdapter;
    /**
     * A single converter instance serves both insert adapters and every reader. A PairingFlow
     * written through toNumberOrNull is therefore read back through fromNumber on the same
     * object. Java runs the field initialiser before the constructor body, so the converter exists
     * before the adapters that reach it are built.
     */
    public final PairingFlowConverter pairingFlowConverter = new PairingFlowConverter();
    /**
     * Sets companionDeviceName to NULL on rows matching one unitId. clearCompanionDevice binds the
     * value and runs it, acquiring and releasing the statement around each call.
     */
    public final SharedSQLiteStatement clearCompanionNameStatement;
    /**
     * Deletes every explore_device row with no condition and no placeholder; deleteAll runs it.
     */
    public final SharedSQLiteStatement deleteExploreDevicesStatement;
    /**
     * Deletes registered_devices rows for one customerId; deleteByCustomerId binds the id text and
     * runs it inside its own transaction.
     */
    public final SharedSQLiteStatement deleteRegisteredDevicesStatement;

    /**
     * Builds the two insertion adapters and three shared statements up front. Each only stores its
     * SQL text here; a SharedSQLiteStatement compiles its statement on first acquire, so creating
     * the DAO does not yet prepare any SQL against the database.
     */
    public RegisteredDeviceDaoImpl(RoomDatabase database) {
        this.database = database;
        // The anonymous adapter keeps a reference to the outer instance, which is how bind reaches
        // the shared PairingFlowConverter through accessPairingFlowConverter with
        // RegisteredDeviceDaoImpl.this.
        this.insertRegisteredDeviceAdapter = new EntityInsertionAdapter<RegisteredDevice>(database) {
            @Override
            public String createQuery() {
                // Thirty-eight columns, each paired by position with a placeholder: bind fills
                // index 1 with rowId, index 2 with customerId and so on in exactly this order, so
                // adding a column means adding it here and at the matching index in bind.
                // nullif(?, 0) turns a rowId of 0 into NULL, the pattern Room uses for keys that
                // SQLite assigns, so an entity not yet stored gets a fresh id.
                return "INSERT OR REPLACE INTO `registered_devices` (`rowId`,`customerId`,`productName`,`deviceId`,`unitId`,`serialNumber`,`firstFixDate`,`firstConnectDate`,`lastChangeDate`,`createdDate`,`partNumber`,`softwarePartNumber`,`packDate`,`stolen`,`recalled`,`nickname`,`imageLink`,`imageLinkFromConnect`,`supportsExplore`,`deviceCategories`,`isExploreExternalBetaDevice`,`isInReachCapable`,`inReachSubscriptionStatus`,`inReachIMEI`,`deviceFamily`,`commaDelimitedSoftwarePartNumbers`,`bluetoothClassicDevice`,`bluetoothLowEnergyDevice`,`commaDelimitedPairingOwners`,`pairingInstructions`,`pairingType`,`supportsZalbeNor`,`sendPositionsToEasyhunt`,`companionDeviceName`,`supportsLte`,`supportsTrackInEasyhunt`,`lteSubscriptionStatus`,`companionDeviceUnitId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, RegisteredDevice registeredDevice) {
                // rowId is a primitive long and always bound; 0 is the value the nullif in the SQL
                // replaces with NULL. Example: rowId 0 inserts a row under a new id, while rowId 7
                // replaces row 7 through REPLACE when such a row exists.
                supportSQLiteStatement.bindLong(1, registeredDevice.getRowId());
                // UuidConverter turns the UUID into text before binding, and the null check covers
                // a null customerId. Readers reverse this with stringToUuid, and every customerId
                // filter in this class binds through the same uuidToString, so stored and queried
                // strings are made the same way.
                String uuidToString = UuidConverter.uuidToString(registeredDevice.getCustomerId());
                if (uuidToString == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, uuidToString);
                }
                // Nullable strings all follow this pattern: a null field is written with bindNull,
                // because the Android statement rejects a null passed to bindString.
                if (registeredDevice.getProductName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, registeredDevice.getProductName());
                }
                if (registeredDevice.getDeviceId() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, registeredDevice.getDeviceId());
                }
                // UnitIdConverter reduces the UnitId to a Long kept in an integer column.
                // getByUnitIdSuspend, getByUnitIdSingle and getByCustomerAndUnitMaybe bind the
                // same Long form, so their lookups only match values stored through this
                // converter.
                Long fromUnitId = UnitIdConverter.fromUnitId(registeredDevice.getUnitId());
                if (fromUnitId == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindLong(5, fromUnitId.longValue());
                }
                if (registeredDevice.getSerialNumber() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, registeredDevice.getSerialNumber());
                }
                // Each of the five date columns holds the Long that DateConverter.toMillis
                // returns, and a null result becomes NULL. Readers call DateConverter.toDate on
                // the same column, so the two must stay inverse for a date to survive a round
                // trip.
                Long millis = DateConverter.toMillis(registeredDevice.getFirstFixDate());
                if (millis == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindLong(7, millis.longValue());
                }
                Long millis2 = DateConverter.toMillis(registeredDevice.getFirstConnectDate());
                if (millis2 == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindLong(8, millis2.longValue());
                }
                Long millis3 = DateConverter.toMillis(registeredDevice.getLastChangeDate());
                if (millis3 == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindLong(9, millis3.longValue());
                }
                Long millis4 = DateConverter.toMillis(registeredDevice.getCreatedDate());
                if (millis4 == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindLong(10, millis4.longValue());
                }
                if (registeredDevice.getPartNumber() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, registeredDevice.getPartNumber());
                }
                if (registeredDevice.getSoftwarePartNumber() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, registeredDevice.getSoftwarePartNumber());
                }
                // packDate follows the same date rule as the four dates above; it sits at index 13
                // because it comes after softwarePartNumber in the column list.
                Long millis5 = DateConverter.toMillis(registeredDevice.getPackDate());
                if (millis5 == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindLong(13, millis5.longValue());
                }
                // Primitive booleans are stored as 1 or 0 and never as NULL. Readers treat any
                // nonzero value as true, so 1 written here reads back as true and 0 as false.
                supportSQLiteStatement.bindLong(14, registeredDevice.getStolen() ? 1 : 0);
                supportSQLiteStatement.bindLong(15, registeredDevice.getRecalled() ? 1 : 0);
                if (registeredDevice.getNickname() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindString(16, registeredDevice.getNickname());
                }
                if (registeredDevice.getImageLink() == null) {
                    supportSQLiteStatement.bindNull(17);
                } else {
                    supportSQLiteStatement.bindString(17, registeredDevice.getImageLink());
                }
                if (registeredDevice.getImageLinkFromConnect() == null) {
                    supportSQLiteStatement.bindNull(18);
                } else {
                    supportSQLiteStatement.bindString(18, registeredDevice.getImageLinkFromConnect());
                }
                supportSQLiteStatement.bindLong(19, registeredDevice.getSupportsExplore() ? 1 : 0);
                // deviceCategories is a nullable Integer: null becomes NULL, otherwise its int
                // value is widened to long for bindLong. Readers keep the difference by checking
                // isNull before getInt.
                if (registeredDevice.getDeviceCategories() == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindLong(20, (long) registeredDevice.getDeviceCategories().intValue());
                }
                supportSQLiteStatement.bindLong(21, registeredDevice.isExploreExternalBetaDevice() ? 1 : 0);
                supportSQLiteStatement.bindLong(22, registeredDevice.isInReachCapable() ? 1 : 0);
                // inReachSubscriptionStatus is a primitive int and always bound. Several readers
                // filter on it with the literal values 2 and 1, so the number stored here decides
                // which of those queries return the row.
                supportSQLiteStatement.bindLong(23, (long) registeredDevice.getInReachSubscriptionStatus());
                // The Imei is stored as the text that StringEnumConverter.toStringValue returns.
                // insertDeviceSuspend binds its argument through the same call, so its lookup
                // compares text made the same way.
                String stringValue = StringEnumConverter.toStringValue(registeredDevice.getInReachImei());
                if (stringValue == null) {
                    supportSQLiteStatement.bindNull(24);
                } else {
                    supportSQLiteStatement.bindString(24, stringValue);
                }
                if (registeredDevice.getDeviceFamily() == null) {
                    supportSQLiteStatement.bindNull(25);
                } else {
                    supportSQLiteStatement.bindString(25, registeredDevice.getDeviceFamily());
                }
                if (registeredDevice.getCommaDelimitedSoftwarePartNumbers() == null) {
                    supportSQLiteStatement.bindNull(26);
                } else {
                    supportSQLiteStatement.bindString(26, registeredDevice.getCommaDelimitedSoftwarePartNumbers());
                }
                // Both Bluetooth flags are primitive booleans and are written as 1 or 0 at indexes
                // 27 and 28, the same pair the explore adapter writes at 8 and 9.
                supportSQLiteStatement.bindLong(27, registeredDevice.getBluetoothClassicDevice() ? 1 : 0);
                supportSQLiteStatement.bindLong(28, registeredDevice.getBluetoothLowEnergyDevice() ? 1 : 0);
                if (registeredDevice.getCommaDelimitedPairingOwners() == null) {
                    supportSQLiteStatement.bindNull(29);
                } else {
                    supportSQLiteStatement.bindString(29, registeredDevice.getCommaDelimitedPairingOwners());
                }
                // pairingInstructions is nullable in this entity, unlike ExploreDeviceEntity where
                // the explore adapter binds it as a primitive int, so the two tables hold a
                // missing value differently: NULL here, a number there.
                if (registeredDevice.getPairingInstructions() == null) {
                    supportSQLiteStatement.bindNull(30);
                } else {
                    supportSQLiteStatement.bindLong(30, (long) registeredDevice.getPairingInstructions().intValue());
                }
                // The entity field is pairingFlow but the column is `pairingType`, and every
                // reader looks the value up under `pairingType`. The converter's result is cast to
                // Integer, and a null result is written as NULL. The same converter instance
                // reverses it with fromNumber.
                Integer pairingType = (Integer) accessPairingFlowConverter(RegisteredDeviceDaoImpl.this).toNumberOrNull(registeredDevice.getPairingFlow());
                if (pairingType == null) {
                    supportSQLiteStatement.bindNull(31);
                } else {
                    supportSQLiteStatement.bindLong(31, (long) pairingType.intValue());
                }
                // supportsZalbeNor and sendPositionsToEasyhunt are primitive booleans like stolen
                // and recalled, so this adapter never leaves these columns NULL.
                supportSQLiteStatement.bindLong(32, registeredDevice.getSupportsZalbeNor() ? 1 : 0);
                supportSQLiteStatement.bindLong(33, registeredDevice.getSendPositionsToEasyhunt() ? 1 : 0);
                // companionDeviceName is the column clearCompanionDevice sets back to NULL.
                // Writing the device again through this adapter stores whatever name the entity
                // carries, because REPLACE writes every column of the row.
                if (registeredDevice.getCompanionDeviceName() == null) {
                    supportSQLiteStatement.bindNull(34);
                } else {
                    supportSQLiteStatement.bindString(34, registeredDevice.getCompanionDeviceName());
                }
                supportSQLiteStatement.bindLong(35, registeredDevice.getSupportsLte() ? 1 : 0);
                // supportsTrackInEasyhunt is a nullable Boolean with three states kept apart in
                // the column: null becomes NULL, true becomes 1 and false becomes 0. Readers map
                // NULL back to null and any nonzero number to true, so a null survives the round
                // trip instead of turning into false.
                Boolean supportsTrackInEasyhunt = registeredDevice.getSupportsTrackInEasyhunt();
                Integer valueOf = supportsTrackInEasyhunt == null ? null : Integer.valueOf(supportsTrackInEasyhunt.booleanValue() ? 1 : 0);
                if (valueOf == null) {
                    supportSQLiteStatement.bindNull(36);
                } else {
                    supportSQLiteStatement.bindLong(36, (long) valueOf.intValue());
                }
                // lteSubscriptionStatus is stored as plain text in both tables; this adapter and
                // the explore adapter write it the same way, at index 37 here and 13 there.
                if (registeredDevice.getLteSubscriptionStatus() == null) {
                    supportSQLiteStatement.bindNull(37);
                } else {
                    supportSQLiteStatement.bindString(37, registeredDevice.getLteSubscriptionStatus());
                }
                // The companion unit id goes through the same UnitIdConverter as unitId, so both
                // columns hold numbers in one form; every registered_devices reader rebuilds it
                // with toUnitId.
                Long fromUnitId2 = UnitIdConverter.fromUnitId(registeredDevice.getCompanionDeviceUnitId());
                if (fromUnitId2 == null) {
                    supportSQLiteStatement.bindNull(38);
                } else {
                    supportSQLiteStatement.bindLong(38, fromUnitId2.longValue());
                }
            }
        };
        // Writes ExploreDeviceEntity rows into explore_device. It uses the same
        // PairingFlowConverter as the registered-device adapter, so one PairingFlow gets the same
        // number in both tables.
        this.insertExploreDeviceAdapter = new EntityInsertionAdapter<ExploreDeviceEntity>(database) {
            @Override
            public String createQuery() {
                // Thirteen columns filled by indexes 1 to 13 in bind. OR ABORT makes a key clash
                // throw from insert instead of replacing, and the same nullif(?, 0) lets a rowId
                // of 0 ask SQLite for a new id.
                return "INSERT OR ABORT INTO `explore_device` (`rowId`,`customerId`,`deviceFamily`,`productDisplayName`,`imageUrl`,`commaDelimitedPartNumbers`,`commaDelimitedSoftwarePartNumbers`,`bluetoothClassicDevice`,`bluetoothLowEnergyDevice`,`commaDelimitedPairingOwners`,`pairingInstructions`,`pairingType`,`lteSubscriptionStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ExploreDeviceEntity exploreDeviceEntity) {
                // A rowId of 0 becomes NULL through the nullif and gets a new key; a nonzero rowId
                // that already exists aborts the statement under OR ABORT.
                supportSQLiteStatement.bindLong(1, exploreDeviceEntity.getRowId());
                String uuidToString = UuidConverter.uuidToString(exploreDeviceEntity.getCustomerId());
                if (uuidToString == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, uuidToString);
                }
                if (exploreDeviceEntity.getDeviceFamily() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, exploreDeviceEntity.getDeviceFamily());
                }
                if (exploreDeviceEntity.getProductDisplayName() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, exploreDeviceEntity.getProductDisplayName());
                }
                if (exploreDeviceEntity.getImageUrl() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, exploreDeviceEntity.getImageUrl());
                }
                // The part numbers are kept as one text value; this adapter stores whatever string
                // the entity holds, and nothing in this class splits or joins it.
                if (exploreDeviceEntity.getCommaDelimitedPartNumbers() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, exploreDeviceEntity.getCommaDelimitedPartNumbers());
                }
                if (exploreDeviceEntity.getCommaDelimitedSoftwarePartNumbers() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, exploreDeviceEntity.getCommaDelimitedSoftwarePartNumbers());
                }
                // Primitive flags again, 1 or 0, never NULL; explore readers turn any nonzero
                // value back into true.
                supportSQLiteStatement.bindLong(8, exploreDeviceEntity.getBluetoothClassicDevice() ? 1 : 0);
                supportSQLiteStatement.bindLong(9, exploreDeviceEntity.getBluetoothLowEnergyDevice() ? 1 : 0);
                if (exploreDeviceEntity.getCommaDelimitedPairingOwners() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, exploreDeviceEntity.getCommaDelimitedPairingOwners());
                }
                // pairingInstructions is a primitive int in this entity and always bound. Explore
                // readers read it with getInt and no isNull check, which in SQLite yields 0 for a
                // NULL stored by other means.
                supportSQLiteStatement.bindLong(11, (long) exploreDeviceEntity.getPairingInstructions());
                // Same converter and same pairingType column as the registered-device adapter; a
                // null converter result is written as NULL, and explore readers hand a NULL back
                // to fromNumber as null.
                Integer pairingType = (Integer) accessPairingFlowConverter(RegisteredDeviceDaoImpl.this).toNumberOrNull(exploreDeviceEntity.getPairingFlow());
                if (pairingType == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindLong(12, (long) pairingType.intValue());
                }
                if (exploreDeviceEntity.getLteSubscriptionStatus() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, exploreDeviceEntity.getLteSubscriptionStatus());
                }
            }
        };
        // Shared statement for deleteByCustomerId. A SharedSQLiteStatement hands out its one
        // compiled statement and creates a separate one when that is already in use, so two
        // callers at once do not overwrite each other's bound values.
        this.deleteRegisteredDevicesStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM registered_devices WHERE customerId = ?";
            }
        };
        // Clears the whole explore_device table with nothing to bind; registered_devices is left
        // untouched.
        this.deleteExploreDevicesStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM explore_device";
            }
        };
        // clearCompanionDevice fills the single placeholder with the unitId it receives; only rows
        // whose unitId equals that value are updated, and every other column of those rows keeps
        // its value.
        this.clearCompanionNameStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE registered_devices SET companionDeviceName = NULL WHERE unitId = ?";
            }
        };
    }

    /**
     * Returns no converter classes: every converter this DAO uses is either a static helper or the
     * PairingFlowConverter it creates itself, so there is nothing for Room to supply from outside.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Static accessor for the database field. The anonymous Callables call it with
     * RegisteredDeviceDaoImpl.this and get the same handle the blocking methods use.
     */
    public static RoomDatabase accessDatabase(RegisteredDeviceDaoImpl dao) {
        return dao.database;
    }

    /**
     * Returns the one PairingFlowConverter held in the field. The adapters and the deferred
     * readers reach it through here, while getAll and getByCustomerId read the field directly;
     * both paths reach one object.
     */
    public static PairingFlowConverter accessPairingFlowConverter(RegisteredDeviceDaoImpl dao) {
        return dao.pairingFlowConverter;
    }

    /**
     * RegisteredDeviceDao.DefaultImpls holds the interface's default body as a static method that
     * takes the DAO as its first argument; this override forwards to it with itself, so that body
     * runs against this class's methods. No transaction is opened here, unlike replaceDevices and
     * replaceDevicesByCustomer.
     */
    @Override
    public Object deleteDeviceSuspend(Set set, Continuation continuation) {
        return RegisteredDeviceDao.DefaultImpls.deleteDeviceSuspend(this, set, continuation);
    }

    /**
     * Reads the whole explore_device table on the calling thread and returns a list that is empty,
     * never null, when the table has no rows.
     */
    @Override
    public List<ExploreDeviceEntity> getAll() {
        // acquire takes a query object from Room's pool sized for zero arguments; the finally
        // block returns it with release, after which it may be handed to another caller and must
        // not be touched here.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM explore_device", 0);
        // Rejects this blocking read when it is called while a suspending transaction is in
        // progress, so the check happens before any cursor is opened.
        this.database.assertNotSuspendingTransaction();
        // maybeCopy false returns the live cursor instead of copying rows into memory, and the
        // null signal means this read cannot be cancelled once started.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Column indexes are resolved by name once, before the loop; getColumnIndexOrThrow
            // throws when a column is absent, so a schema mismatch fails here before any entity is
            // built.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "customerId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceFamily");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "productDisplayName");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedPartNumbers");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedSoftwarePartNumbers");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothClassicDevice");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothLowEnergyDevice");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedPairingOwners");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingInstructions");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingType");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "lteSubscriptionStatus");
            // Presizing with getCount avoids regrowing the list; an empty table gives an empty
            // list with capacity 0.
            ArrayList<ExploreDeviceEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long rowId = cursor.getLong(columnIndexOrThrow);
                // A NULL customerId reaches stringToUuid as null; how text that is not a UUID is
                // handled is up to UuidConverter.
                UUID customerId = UuidConverter.stringToUuid(cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2));
                String deviceFamily = cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3);
                String productDisplayName = cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4);
                String imageUrl = cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5);
                String commaDelimitedPartNumbers = cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6);
                String commaDelimitedSoftwarePartNumbers = cursor.isNull(columnIndexOrThrow7) ? null : cursor.getString(columnIndexOrThrow7);
                // Any nonzero integer reads as true, so 1 and also any other nonzero number stored
                // by other means become true.
                boolean bluetoothClassicDevice = cursor.getInt(columnIndexOrThrow8) != 0;
                boolean bluetoothLowEnergyDevice = cursor.getInt(columnIndexOrThrow9) != 0;
                String commaDelimitedPairingOwners = cursor.isNull(columnIndexOrThrow10) ? null : cursor.getString(columnIndexOrThrow10);
                // Read with getInt and no isNull check, matching the primitive int in
                // ExploreDeviceEntity; in SQLite a NULL here reads as 0.
                int pairingInstructions = cursor.getInt(columnIndexOrThrow11);
                // NULL stays a null Integer before the shared converter maps it back, so
                // fromNumber sees exactly what the adapters wrote.
                Integer pairingType = cursor.isNull(columnIndexOrThrow12) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow12));
                PairingFlow pairingFlow = this.pairingFlowConverter.fromNumber(pairingType);
                String lteSubscriptionStatus = cursor.isNull(columnIndexOrThrow13) ? null : cursor.getString(columnIndexOrThrow13);
                // Arguments follow the ExploreDeviceEntity constructor order; several neighbours
                // are Strings, so swapping two would still compile but place values in the wrong
                // fields.
                arrayList.add(new ExploreDeviceEntity(rowId, customerId, deviceFamily, productDisplayName, imageUrl, commaDelimitedPartNumbers, commaDelimitedSoftwarePartNumbers, bluetoothClassicDevice, bluetoothLowEnergyDevice, commaDelimitedPairingOwners, pairingInstructions, pairingFlow, lteSubscriptionStatus));
            }
            return arrayList;
        } finally {
            // The cursor is closed before the query goes back to the pool, and both happen even
            // when a column lookup or a converter throws.
            cursor.close();
            query.release();
        }
    }

    /**
     * Suspends until one customer's rows whose inReachSubscriptionStatus equals 2 are read,
     * resuming with a list that is empty when nothing matches. The line breaks and indentation
     * inside the SQL text are only whitespace to SQLite.
     */
    @Override
    public Object getByCustomerIdSuspend(UUID uuid, Continuation continuation) {
        // Both conditions must hold. Example: a customer with three devices whose statuses are 2,
        // 1 and 2 gets a list of two; that customer's status 1 device and every other customer's
        // rows are left out.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT * FROM registered_devices \n        WHERE customerId = ? \n            AND inReachSubscriptionStatus = 2", 1);
        // A null uuid binds NULL, and customerId = NULL is never true in SQL, so a null argument
        // returns an empty list instead of rows that lack a customer.
        String uuidToString = UuidConverter.uuidToString(uuid);
        if (uuidToString == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, uuidToString);
        }
        // The signal is passed to the query, so cancelling the calling coroutine lets Room
        // interrupt a read that is still running.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // With inTransaction false, CoroutinesRoom runs the Callable in place when this thread
        // already holds a transaction and otherwise on Room's query dispatcher, then resumes the
        // continuation with the list or the exception. The Object returned is either the result or
        // the marker that the call suspended.
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<RegisteredDevice>>() {
            @Override
            public List<RegisteredDevice> call() {
                // This Callable is handed over once and runs at most once, which is why its
                // finally block can release the query as soon as the rows are mapped.
                Cursor cursor = DBUtil.query(accessDatabase(RegisteredDeviceDaoImpl.this), query, false, null);
                try {
                    // The same 38 column names as the insert adapter, looked up by name; the index
                    // values depend on the table's column order, the names do not.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "customerId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "productName");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "serialNumber");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "firstFixDate");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "firstConnectDate");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "lastChangeDate");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "partNumber");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "softwarePartNumber");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "packDate");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "stolen");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "recalled");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "imageLink");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "imageLinkFromConnect");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsExplore");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceCategories");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "isExploreExternalBetaDevice");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "isInReachCapable");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "inReachSubscriptionStatus");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "inReachIMEI");
                    int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceFamily");
                    int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedSoftwarePartNumbers");
                    int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothClassicDevice");
                    int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothLowEnergyDevice");
                    int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedPairingOwners");
                    int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingInstructions");
                    int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingType");
                    int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsZalbeNor");
                    int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursor, "sendPositionsToEasyhunt");
                    int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(cursor, "companionDeviceName");
                    int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsLte");
                    int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsTrackInEasyhunt");
                    int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(cursor, "lteSubscriptionStatus");
                    int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(cursor, "companionDeviceUnitId");
                    // Rows are added one per cursor step; no match gives an empty list, never
                    // null.
                    ArrayList<RegisteredDevice> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long rowId = cursor.getLong(columnIndexOrThrow);
                        UUID customerId = UuidConverter.stringToUuid(cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2));
                        String productName = cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3);
                        String deviceId = cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4);
                        // unitId is read as a Long only when not NULL, so toUnitId gets null for a
                        // missing id instead of a 0.
                        UnitId deviceUnitId = UnitIdConverter.toUnitId(cursor.isNull(columnIndexOrThrow5) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow5)));
                        String serialNumber = cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6);
                        // isNull is checked first because getLong on a NULL would give 0, and a 0
                        // must not be confused with a missing date when it reaches toDate.
                        Date firstFixDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow7) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow7)));
                        Date firstConnectDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow8) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow8)));
                        Date lastChangeDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow9) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow9)));
                        Date createdDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow10) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow10)));
                        String partNumber = cursor.isNull(columnIndexOrThrow11) ? null : cursor.getString(columnIndexOrThrow11);
                        String softwarePartNumber = cursor.isNull(columnIndexOrThrow12) ? null : cursor.getString(columnIndexOrThrow12);
                        Date packDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow13) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow13)));
                        // stolen and recalled were written as 1 or 0 by the adapter and come back
                        // as any nonzero value meaning true.
                        boolean stolen = cursor.getInt(columnIndexOrThrow14) != 0;
                        boolean recalled = cursor.getInt(columnIndexOrThrow15) != 0;
                        String nickname = cursor.isNull(columnIndexOrThrow16) ? null : cursor.getString(columnIndexOrThrow16);
                        String imageLink = cursor.isNull(columnIndexOrThrow17) ? null : cursor.getString(columnIndexOrThrow17);
                        String imageLinkFromConnect = cursor.isNull(columnIndexOrThrow18) ? null : cursor.getString(columnIndexOrThrow18);
                        boolean supportsExplore = cursor.getInt(columnIndexOrThrow19) != 0;
                        // deviceCategories keeps NULL as null here, matching the nullable Integer
                        // the adapter writes with bindNull.
                        Integer deviceCategories = cursor.isNull(columnIndexOrThrow20) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow20));
                        boolean exploreExternalBetaDevice = cursor.getInt(columnIndexOrThrow21) != 0;
                        boolean inReachCapable = cursor.getInt(columnIndexOrThrow22) != 0;
                        // The WHERE clause guarantees this is 2 for every row this method returns.
                        int inReachSubscriptionStatus = cursor.getInt(columnIndexOrThrow23);
                        // StringEnumConverter.fromString reverses toStringValue from the adapter;
                        // a NULL column reaches it as null.
                        Imei inReachImei = StringEnumConverter.fromString(cursor.isNull(columnIndexOrThrow24) ? null : cursor.getString(columnIndexOrThrow24));
                        String deviceFamily = cursor.isNull(columnIndexOrThrow25) ? null : cursor.getString(columnIndexOrThrow25);
                        String commaDelimitedSoftwarePartNumbers = cursor.isNull(columnIndexOrThrow26) ? null : cursor.getString(columnIndexOrThrow26);
                        boolean bluetoothClassicDevice = cursor.getInt(columnIndexOrThrow27) != 0;
                        boolean bluetoothLowEnergyDevice = cursor.getInt(columnIndexOrThrow28) != 0;
                        String commaDelimitedPairingOwners = cursor.isNull(columnIndexOrThrow29) ? null : cursor.getString(columnIndexOrThrow29);
                        // pairingInstructions keeps NULL as null here, matching the nullable
                        // Integer in RegisteredDevice, whereas the explore readers read it with a
                        // plain getInt.
                        Integer pairingInstructions = cursor.isNull(columnIndexOrThrow30) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow30));
                        Integer pairingType = cursor.isNull(columnIndexOrThrow31) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow31));
                        PairingFlow pairingFlow = accessPairingFlowConverter(RegisteredDeviceDaoImpl.this).fromNumber(pairingType);
                        boolean supportsZalbeNor = cursor.getInt(columnIndexOrThrow32) != 0;
                        boolean sendPositionsToEasyhunt = cursor.getInt(columnIndexOrThrow33) != 0;
                        String companionDeviceName = cursor.isNull(columnIndexOrThrow34) ? null : cursor.getString(columnIndexOrThrow34);
                        boolean supportsLte = cursor.getInt(columnIndexOrThrow35) != 0;
                        // The first step keeps NULL apart from a number; the next line turns 0
                        // into false and any other number into true, giving back the three states
                        // the adapter wrote.
                        Integer supportsTrackInEasyhuntValue = cursor.isNull(columnIndexOrThrow36) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow36));
                        Boolean supportsTrackInEasyhunt = supportsTrackInEasyhuntValue == null ? null : Boolean.valueOf(supportsTrackInEasyhuntValue.intValue() != 0);
                        String lteSubscriptionStatus = cursor.isNull(columnIndexOrThrow37) ? null : cursor.getString(columnIndexOrThrow37);
                        // The companion unit id gets the same NULL-versus-number treatment as
                        // unitId above.
                        UnitId companionDeviceUnitId = UnitIdConverter.toUnitId(cursor.isNull(columnIndexOrThrow38) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow38)));
                        // Thirty-eight positional arguments in the RegisteredDevice constructor
                        // order; a swap between two arguments of the same type compiles and
                        // misplaces data without any error.
                        arrayList.add(new RegisteredDevice(rowId, customerId, productName, deviceId, deviceUnitId, serialNumber, firstFixDate, firstConnectDate, lastChangeDate, createdDate, partNumber, softwarePartNumber, packDate, stolen, recalled, nickname, imageLink, imageLinkFromConnect, supportsExplore, deviceCategories, exploreExternalBetaDevice, inReachCapable, inReachSubscriptionStatus, inReachImei, deviceFamily, commaDelimitedSoftwarePartNumbers, bluetoothClassicDevice, bluetoothLowEnergyDevice, commaDelimitedPairingOwners, pairingInstructions, pairingFlow, supportsZalbeNor, sendPositionsToEasyhunt, companionDeviceName, supportsLte, supportsTrackInEasyhunt, lteSubscriptionStatus, companionDeviceUnitId));
                    }
                    return arrayList;
                } finally {
                    // A one-shot read can release here; the Observable readers release in finalize
                    // instead, because their Callable runs again on every table change.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Suspends until the first registered_devices row with the given unit id is read, resuming
     * with that RegisteredDevice or with null when none matches.
     */
    @Override
    public Object getByUnitIdSuspend(UnitId unitId, Continuation continuation) {
        // LIMIT 1 caps the result; when several rows share a unitId only one comes back, and the
        // query has no ORDER BY, so which one is not fixed.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM registered_devices WHERE unitId = ? LIMIT 1", 1);
        // A null UnitId, or a null from the converter, binds NULL, which matches no row, so the
        // call resumes with null.
        Long fromUnitId = UnitIdConverter.fromUnitId(unitId);
        if (fromUnitId == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, fromUnitId.longValue());
        }
        // Cancelling the calling coroutine fires this signal and lets Room stop the lookup.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<RegisteredDevice>() {
            @Override
            public RegisteredDevice call() {
                // Runs on Room's query dispatcher unless this thread already holds a transaction,
                // as CoroutinesRoom decides.
                Cursor cursor = DBUtil.query(accessDatabase(RegisteredDeviceDaoImpl.this), query, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "customerId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "productName");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "serialNumber");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "firstFixDate");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "firstConnectDate");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "lastChangeDate");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "partNumber");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "softwarePartNumber");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "packDate");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "stolen");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "recalled");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "imageLink");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "imageLinkFromConnect");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsExplore");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceCategories");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "isExploreExternalBetaDevice");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "isInReachCapable");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "inReachSubscriptionStatus");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "inReachIMEI");
                    int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceFamily");
                    int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedSoftwarePartNumbers");
                    int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothClassicDevice");
                    int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothLowEnergyDevice");
                    int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedPairingOwners");
                    int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingInstructions");
                    int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingType");
                    int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsZalbeNor");
                    int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursor, "sendPositionsToEasyhunt");
                    int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(cursor, "companionDeviceName");
                    int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsLte");
                    int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsTrackInEasyhunt");
                    int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(cursor, "lteSubscriptionStatus");
                    int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(cursor, "companionDeviceUnitId");
                    RegisteredDevice registeredDevice;
                    // moveToFirst returns false on an empty result, which takes the else branch
                    // and resumes the caller with null instead of throwing.
                    if (cursor.moveToFirst()) {
                        long rowId = cursor.getLong(columnIndexOrThrow);
                        UUID customerId = UuidConverter.stringToUuid(cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2));
                        String productName = cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3);
                        String deviceId = cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4);
                        // The row's own unitId is read back even though it equals the bound
                        // argument, so the entity carries the stored value exactly as converted.
                        UnitId deviceUnitId = UnitIdConverter.toUnitId(cursor.isNull(columnIndexOrThrow5) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow5)));
                        String serialNumber = cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6);
                        Date firstFixDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow7) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow7)));
                        Date firstConnectDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow8) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow8)));
                        Date lastChangeDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow9) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow9)));
                        Date createdDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow10) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow10)));
                        String partNumber = cursor.isNull(columnIndexOrThrow11) ? null : cursor.getString(columnIndexOrThrow11);
                        String softwarePartNumber = cursor.isNull(columnIndexOrThrow12) ? null : cursor.getString(columnIndexOrThrow12);
                        Date packDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow13) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow13)));
                        boolean stolen = cursor.getInt(columnIndexOrThrow14) != 0;
                        boolean recalled = cursor.getInt(columnIndexOrThrow15) != 0;
                        String nickname = cursor.isNull(columnIndexOrThrow16) ? null : cursor.getString(columnIndexOrThrow16);
                        String imageLink = cursor.isNull(columnIndexOrThrow17) ? null : cursor.getString(columnIndexOrThrow17);
                        String imageLinkFromConnect = cursor.isNull(columnIndexOrThrow18) ? null : cursor.getString(columnIndexOrThrow18);
                        boolean supportsExplore = cursor.getInt(columnIndexOrThrow19) != 0;
                        Integer deviceCategories = cursor.isNull(columnIndexOrThrow20) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow20));
                        boolean exploreExternalBetaDevice = cursor.getInt(columnIndexOrThrow21) != 0;
                        boolean inReachCapable = cursor.getInt(columnIndexOrThrow22) != 0;
                        int inReachSubscriptionStatus = cursor.getInt(columnIndexOrThrow23);
                        Imei inReachImei = StringEnumConverter.fromString(cursor.isNull(columnIndexOrThrow24) ? null : cursor.getString(columnIndexOrThrow24));
                        String deviceFamily = cursor.isNull(columnIndexOrThrow25) ? null : cursor.getString(columnIndexOrThrow25);
                        String commaDelimitedSoftwarePartNumbers = cursor.isNull(columnIndexOrThrow26) ? null : cursor.getString(columnIndexOrThrow26);
                        boolean bluetoothClassicDevice = cursor.getInt(columnIndexOrThrow27) != 0;
                        boolean bluetoothLowEnergyDevice = cursor.getInt(columnIndexOrThrow28) != 0;
                        String commaDelimitedPairingOwners = cursor.isNull(columnIndexOrThrow29) ? null : cursor.getString(columnIndexOrThrow29);
                        Integer pairingInstructions = cursor.isNull(columnIndexOrThrow30) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow30));
                        Integer pairingType = cursor.isNull(columnIndexOrThrow31) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow31));
                        PairingFlow pairingFlow = accessPairingFlowConverter(RegisteredDeviceDaoImpl.this).fromNumber(pairingType);
                        boolean supportsZalbeNor = cursor.getInt(columnIndexOrThrow32) != 0;
                        boolean sendPositionsToEasyhunt = cursor.getInt(columnIndexOrThrow33) != 0;
                        String companionDeviceName = cursor.isNull(columnIndexOrThrow34) ? null : cursor.getString(columnIndexOrThrow34);
                        boolean supportsLte = cursor.getInt(columnIndexOrThrow35) != 0;
                        Integer supportsTrackInEasyhuntValue = cursor.isNull(columnIndexOrThrow36) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow36));
                        Boolean supportsTrackInEasyhunt = supportsTrackInEasyhuntValue == null ? null : Boolean.valueOf(supportsTrackInEasyhuntValue.intValue() != 0);
                        String lteSubscriptionStatus = cursor.isNull(columnIndexOrThrow37) ? null : cursor.getString(columnIndexOrThrow37);
                        UnitId companionDeviceUnitId = UnitIdConverter.toUnitId(cursor.isNull(columnIndexOrThrow38) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow38)));
                        // Same positional construction as the list readers, applied to the single
                        // row LIMIT 1 allows.
                        registeredDevice = new RegisteredDevice(rowId, customerId, productName, deviceId, deviceUnitId, serialNumber, firstFixDate, firstConnectDate, lastChangeDate, createdDate, partNumber, softwarePartNumber, packDate, stolen, recalled, nickname, imageLink, imageLinkFromConnect, supportsExplore, deviceCategories, exploreExternalBetaDevice, inReachCapable, inReachSubscriptionStatus, inReachImei, deviceFamily, commaDelimitedSoftwarePartNumbers, bluetoothClassicDevice, bluetoothLowEnergyDevice, commaDelimitedPairingOwners, pairingInstructions, pairingFlow, supportsZalbeNor, sendPositionsToEasyhunt, companionDeviceName, supportsLte, supportsTrackInEasyhunt, lteSubscriptionStatus, companionDeviceUnitId);
                    } else {
                        registeredDevice = null;
                    }
                    // Either the one mapped device or null; the finally block still closes the
                    // cursor and releases the query before this value reaches the continuation.
                    return registeredDevice;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Reads rather than writes: it looks up the first registered_devices row whose inReachIMEI
     * equals the given Imei and resumes with that row or with null.
     */
    @Override
    public Object insertDeviceSuspend(Imei imei, Continuation continuation) {
        // LIMIT 1 returns one row even when several devices share the IMEI text, and without ORDER
        // BY which one is not fixed.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM registered_devices WHERE inReachIMEI = ? LIMIT 1", 1);
        // The argument is bound as the text toStringValue gives, the form the insert adapter
        // wrote; a null result binds NULL and matches no row.
        String stringValue = StringEnumConverter.toStringValue(imei);
        if (stringValue == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, stringValue);
        }
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // A one-shot Callable like the other suspend readers, so the query is released inside its
        // finally block.
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<RegisteredDevice>() {
            @Override
            public RegisteredDevice call() {
                Cursor cursor = DBUtil.query(accessDatabase(RegisteredDeviceDaoImpl.this), query, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "customerId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "productName");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "serialNumber");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "firstFixDate");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "firstConnectDate");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "lastChangeDate");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "partNumber");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "softwarePartNumber");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "packDate");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "stolen");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "recalled");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "imageLink");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "imageLinkFromConnect");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsExplore");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceCategories");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "isExploreExternalBetaDevice");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "isInReachCapable");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "inReachSubscriptionStatus");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "inReachIMEI");
                    int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceFamily");
                    int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedSoftwarePartNumbers");
                    int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothClassicDevice");
                    int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothLowEnergyDevice");
                    int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedPairingOwners");
                    int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingInstructions");
                    int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingType");
                    int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsZalbeNor");
                    int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursor, "sendPositionsToEasyhunt");
                    int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(cursor, "companionDeviceName");
                    int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsLte");
                    int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsTrackInEasyhunt");
                    int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(cursor, "lteSubscriptionStatus");
                    int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(cursor, "companionDeviceUnitId");
                    RegisteredDevice registeredDevice;
                    // An empty result sends the code to the else branch below and the coroutine
                    // resumes with null.
                    if (cursor.moveToFirst()) {
                        long rowId = cursor.getLong(columnIndexOrThrow);
                        UUID customerId = UuidConverter.stringToUuid(cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2));
                        String productName = cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3);
                        String deviceId = cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4);
                        UnitId deviceUnitId = UnitIdConverter.toUnitId(cursor.isNull(columnIndexOrThrow5) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow5)));
                        String serialNumber = cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6);
                        Date firstFixDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow7) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow7)));
                        Date firstConnectDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow8) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow8)));
                        Date lastChangeDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow9) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow9)));
                        Date createdDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow10) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow10)));
                        String partNumber = cursor.isNull(columnIndexOrThrow11) ? null : cursor.getString(columnIndexOrThrow11);
                        String softwarePartNumber = cursor.isNull(columnIndexOrThrow12) ? null : cursor.getString(columnIndexOrThrow12);
                        Date packDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow13) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow13)));
                        boolean stolen = cursor.getInt(columnIndexOrThrow14) != 0;
                        boolean recalled = cursor.getInt(columnIndexOrThrow15) != 0;
                        String nickname = cursor.isNull(columnIndexOrThrow16) ? null : cursor.getString(columnIndexOrThrow16);
                        String imageLink = cursor.isNull(columnIndexOrThrow17) ? null : cursor.getString(columnIndexOrThrow17);
                        String imageLinkFromConnect = cursor.isNull(columnIndexOrThrow18) ? null : cursor.getString(columnIndexOrThrow18);
                        boolean supportsExplore = cursor.getInt(columnIndexOrThrow19) != 0;
                        Integer deviceCategories = cursor.isNull(columnIndexOrThrow20) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow20));
                        boolean exploreExternalBetaDevice = cursor.getInt(columnIndexOrThrow21) != 0;
                        boolean inReachCapable = cursor.getInt(columnIndexOrThrow22) != 0;
                        int inReachSubscriptionStatus = cursor.getInt(columnIndexOrThrow23);
                        // The IMEI column is read back through fromString, so the returned entity
                        // holds an Imei built from the same text the lookup matched.
                        Imei inReachImei = StringEnumConverter.fromString(cursor.isNull(columnIndexOrThrow24) ? null : cursor.getString(columnIndexOrThrow24));
                        String deviceFamily = cursor.isNull(columnIndexOrThrow25) ? null : cursor.getString(columnIndexOrThrow25);
                        String commaDelimitedSoftwarePartNumbers = cursor.isNull(columnIndexOrThrow26) ? null : cursor.getString(columnIndexOrThrow26);
                        boolean bluetoothClassicDevice = cursor.getInt(columnIndexOrThrow27) != 0;
                        boolean bluetoothLowEnergyDevice = cursor.getInt(columnIndexOrThrow28) != 0;
                        String commaDelimitedPairingOwners = cursor.isNull(columnIndexOrThrow29) ? null : cursor.getString(columnIndexOrThrow29);
                        Integer pairingInstructions = cursor.isNull(columnIndexOrThrow30) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow30));
                        Integer pairingType = cursor.isNull(columnIndexOrThrow31) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow31));
                        PairingFlow pairingFlow = accessPairingFlowConverter(RegisteredDeviceDaoImpl.this).fromNumber(pairingType);
                        boolean supportsZalbeNor = cursor.getInt(columnIndexOrThrow32) != 0;
                        boolean sendPositionsToEasyhunt = cursor.getInt(columnIndexOrThrow33) != 0;
                        String companionDeviceName = cursor.isNull(columnIndexOrThrow34) ? null : cursor.getString(columnIndexOrThrow34);
                        boolean supportsLte = cursor.getInt(columnIndexOrThrow35) != 0;
                        Integer supportsTrackInEasyhuntValue = cursor.isNull(columnIndexOrThrow36) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow36));
                        Boolean supportsTrackInEasyhunt = supportsTrackInEasyhuntValue == null ? null : Boolean.valueOf(supportsTrackInEasyhuntValue.intValue() != 0);
                        String lteSubscriptionStatus = cursor.isNull(columnIndexOrThrow37) ? null : cursor.getString(columnIndexOrThrow37);
                        UnitId companionDeviceUnitId = UnitIdConverter.toUnitId(cursor.isNull(columnIndexOrThrow38) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow38)));
                        registeredDevice = new RegisteredDevice(rowId, customerId, productName, deviceId, deviceUnitId, serialNumber, firstFixDate, firstConnectDate, lastChangeDate, createdDate, partNumber, softwarePartNumber, packDate, stolen, recalled, nickname, imageLink, imageLinkFromConnect, supportsExplore, deviceCategories, exploreExternalBetaDevice, inReachCapable, inReachSubscriptionStatus, inReachImei, deviceFamily, commaDelimitedSoftwarePartNumbers, bluetoothClassicDevice, bluetoothLowEnergyDevice, commaDelimitedPairingOwners, pairingInstructions, pairingFlow, supportsZalbeNor, sendPositionsToEasyhunt, companionDeviceName, supportsLte, supportsTrackInEasyhunt, lteSubscriptionStatus, companionDeviceUnitId);
                    } else {
                        registeredDevice = null;
                    }
                    return registeredDevice;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Inserts every device in the list inside one transaction, so either all rows land or, when
     * any insert throws, endTransaction rolls all of them back. Under INSERT OR REPLACE a
     * duplicate key does not throw; a later entity in the list replaces an earlier one with the
     * same key.
     */
    @Override
    public void insertDevices(List<RegisteredDevice> list) {
        // Blocking write, so it is rejected while a suspending transaction is in progress, before
        // any transaction is begun.
        this.database.assertNotSuspendingTransaction();
        // The transaction is begun outside the try, so if beginTransaction itself throws,
        // endTransaction is not called for a transaction that never started.
        this.database.beginTransaction();
        try {
            // The adapter binds and runs every entity through its one compiled statement; an empty
            // list runs nothing and commits an empty transaction.
            this.insertRegisteredDeviceAdapter.insert((Iterable) list);
            // Reached only after the whole batch returns; an exception skips it, and
            // endTransaction in the finally then undoes every row written so far.
            this.database.setTransactionSuccessful();
        } finally {
            // Commits when success was marked and rolls back otherwise; it runs on every path out
            // of the try.
            this.database.endTransaction();
        }
    }

    /**
     * Empties explore_device only; registered_devices keeps its rows. The statement is acquired
     * before the transaction and released after it ends, so it goes back for reuse even when the
     * delete throws.
     */
    @Override
    public void deleteAll() {
        // Blocking write, rejected while a suspending transaction is in progress.
        this.database.assertNotSuspendingTransaction();
        // Nothing is bound because the DELETE has no placeholder.
        SupportSQLiteStatement acquire = this.deleteExploreDevicesStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                // executeUpdateDelete returns the number of deleted rows, which this method
                // discards; an already empty table deletes 0 and still commits.
                acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            // Always runs, after endTransaction, so the next caller can reuse the compiled
            // statement.
            this.deleteExploreDevicesStatement.release(acquire);
        }
    }

    /**
     * Runs the interface default body inside one transaction opened here, so the DAO calls it
     * makes on this thread commit together or roll back together.
     */
    @Override
    public void replaceDevicesByCustomer(List<RegisteredDevice> list, UUID uuid) {
        // Room transactions belong to the thread, so the inner calls made by the default body on
        // this thread join this transaction instead of starting their own.
        this.database.beginTransaction();
        try {
            // Forwards the list and customer id with this DAO as receiver; whatever the default
            // body does with them happens inside the open transaction.
            RegisteredDeviceDao.DefaultImpls.replaceDevicesByCustomer(this, list, uuid);
            // Marked only when the delegate returns normally; an exception anywhere inside it
            // leaves the mark unset and endTransaction rolls back all its writes.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns an Observable that emits this customer's explore_device rows on subscription and
     * again after each change to explore_device. Each emission is the full list of matching rows,
     * possibly empty.
     */
    @Override
    public Observable getOneByCustomerIdMaybe(UUID uuid) {
        // The SQL and its bound customer id are fixed when this method is called; every later
        // emission reruns the same bound query.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM explore_device WHERE customerId = ?", 1);
        // A null uuid binds NULL, so every emission of this Observable is an empty list.
        String uuidToString = UuidConverter.uuidToString(uuid);
        if (uuidToString == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, uuidToString);
        }
        // createObservable watches only explore_device through Room's invalidation tracker, so
        // writes to registered_devices never make this Observable emit; inTransaction false runs
        // each read without wrapping it in a transaction.
        return RxRoom.createObservable(this.database, false, new String[]{"explore_device"}, new Callable<List<ExploreDeviceEntity>>() {
            @Override
            public List<ExploreDeviceEntity> call() {
                // call runs once per emission, possibly many times over the Observable's life, so
                // it closes its cursor each time but leaves the query for finalize.
                Cursor cursor = DBUtil.query(accessDatabase(RegisteredDeviceDaoImpl.this), query, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "customerId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceFamily");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "productDisplayName");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedPartNumbers");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedSoftwarePartNumbers");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothClassicDevice");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothLowEnergyDevice");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedPairingOwners");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingInstructions");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingType");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "lteSubscriptionStatus");
                    // A fresh list is built on each run, so an earlier emission is never changed
                    // by a later one.
                    ArrayList<ExploreDeviceEntity> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long rowId = cursor.getLong(columnIndexOrThrow);
                        UUID customerId = UuidConverter.stringToUuid(cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2));
                        String deviceFamily = cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3);
                        String productDisplayName = cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4);
                        String imageUrl = cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5);
                        String commaDelimitedPartNumbers = cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6);
                        String commaDelimitedSoftwarePartNumbers = cursor.isNull(columnIndexOrThrow7) ? null : cursor.getString(columnIndexOrThrow7);
                        boolean bluetoothClassicDevice = cursor.getInt(columnIndexOrThrow8) != 0;
                        boolean bluetoothLowEnergyDevice = cursor.getInt(columnIndexOrThrow9) != 0;
                        String commaDelimitedPairingOwners = cursor.isNull(columnIndexOrThrow10) ? null : cursor.getString(columnIndexOrThrow10);
                        // Primitive read again: a NULL in pairingInstructions would arrive as 0 in
                        // the emitted entity.
                        int pairingInstructions = cursor.getInt(columnIndexOrThrow11);
                        // NULL stays null on its way to the shared converter.
                        Integer pairingType = cursor.isNull(columnIndexOrThrow12) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow12));
                        PairingFlow pairingFlow = accessPairingFlowConverter(RegisteredDeviceDaoImpl.this).fromNumber(pairingType);
                        String lteSubscriptionStatus = cursor.isNull(columnIndexOrThrow13) ? null : cursor.getString(columnIndexOrThrow13);
                        // Same constructor order as getAll; the two readers must change together
                        // if ExploreDeviceEntity changes.
                        arrayList.add(new ExploreDeviceEntity(rowId, customerId, deviceFamily, productDisplayName, imageUrl, commaDelimitedPartNumbers, commaDelimitedSoftwarePartNumbers, bluetoothClassicDevice, bluetoothLowEnergyDevice, commaDelimitedPairingOwners, pairingInstructions, pairingFlow, lteSubscriptionStatus));
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed here; releasing the query now would let another
                    // caller reuse it before the next table change reruns this Callable.
                    cursor.close();
                }
            }

            // The pooled query is returned only when this Callable object is garbage-collected,
            // because the Observable may call it again at any later table change; when that
            // happens depends on the collector.
            @Override
            public void finalize() {
                // After this release the query may serve another caller, which is why nothing in
                // call may run once the Callable can be collected.
                query.release();
            }
        });
    }

    /**
     * Deletes every registered_devices row of one customer inside a transaction; explore_device is
     * untouched. A null uuid binds NULL and deletes nothing, because customerId = NULL matches no
     * row.
     */
    @Override
    public void deleteByCustomerId(UUID uuid) {
        // Blocking write, rejected while a suspending transaction is in progress, before the
        // statement is acquired.
        this.database.assertNotSuspendingTransaction();
        // The shared statement is taken before binding; the release in the outer finally returns
        // it for the next caller.
        SupportSQLiteStatement acquire = this.deleteRegisteredDevicesStatement.acquire();
        // Uses the same uuidToString form that the adapter wrote, so the DELETE matches rows
        // stored for this customer.
        String uuidToString = UuidConverter.uuidToString(uuid);
        if (uuidToString == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, uuidToString);
        }
        // The outer try guarantees release, the inner one guarantees endTransaction, so a failing
        // delete neither leaks the statement nor leaves a transaction open.
        try {
            this.database.beginTransaction();
            try {
                // The count of deleted rows is discarded; zero deletions still commit.
                acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            // Runs after endTransaction on every path, so the statement is free for reuse.
            this.deleteRegisteredDevicesStatement.release(acquire);
        }
    }

    /**
     * Returns an Observable of one customer's registered_devices rows whose
     * inReachSubscriptionStatus equals 2, the filter getByCustomerIdSuspend uses, emitted on
     * subscription and after each change to registered_devices. Each emission is the full list of
     * matching rows.
     */
    @Override
    public Observable getFirstByCustomerIdMaybe(UUID uuid) {
        // Same SQL text as getByCustomerIdSuspend, whitespace included; the status filter is a
        // literal and only the customer id is bound.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT * FROM registered_devices \n        WHERE customerId = ? \n            AND inReachSubscriptionStatus = 2", 1);
        // A null uuid binds NULL and every emission is an empty list.
        String uuidToString = UuidConverter.uuidToString(uuid);
        if (uuidToString == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, uuidToString);
        }
        // Watches registered_devices only; changing a row's status to or from 2 makes the
        // Observable emit a new list reflecting that.
        return RxRoom.createObservable(this.database, false, new String[]{"registered_devices"}, new Callable<List<RegisteredDevice>>() {
            @Override
            public List<RegisteredDevice> call() {
                // Runs once per emission, so it closes the cursor each time and leaves the query
                // to finalize.
                Cursor cursor = DBUtil.query(accessDatabase(RegisteredDeviceDaoImpl.this), query, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "customerId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "productName");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "serialNumber");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "firstFixDate");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "firstConnectDate");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "lastChangeDate");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "partNumber");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "softwarePartNumber");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "packDate");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "stolen");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "recalled");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "imageLink");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "imageLinkFromConnect");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsExplore");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceCategories");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "isExploreExternalBetaDevice");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "isInReachCapable");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "inReachSubscriptionStatus");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "inReachIMEI");
                    int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceFamily");
                    int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedSoftwarePartNumbers");
                    int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothClassicDevice");
                    int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothLowEnergyDevice");
                    int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedPairingOwners");
                    int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingInstructions");
                    int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingType");
                    int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsZalbeNor");
                    int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursor, "sendPositionsToEasyhunt");
                    int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(cursor, "companionDeviceName");
                    int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsLte");
                    int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsTrackInEasyhunt");
                    int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(cursor, "lteSubscriptionStatus");
                    int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(cursor, "companionDeviceUnitId");
                    // A fresh list each run; an earlier emission is not altered later.
                    ArrayList<RegisteredDevice> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long rowId = cursor.getLong(columnIndexOrThrow);
                        UUID customerId = UuidConverter.stringToUuid(cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2));
                        String productName = cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3);
                        String deviceId = cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4);
                        UnitId deviceUnitId = UnitIdConverter.toUnitId(cursor.isNull(columnIndexOrThrow5) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow5)));
                        String serialNumber = cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6);
                        Date firstFixDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow7) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow7)));
                        Date firstConnectDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow8) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow8)));
                        Date lastChangeDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow9) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow9)));
                        Date createdDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow10) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow10)));
                        String partNumber = cursor.isNull(columnIndexOrThrow11) ? null : cursor.getString(columnIndexOrThrow11);
                        String softwarePartNumber = cursor.isNull(columnIndexOrThrow12) ? null : cursor.getString(columnIndexOrThrow12);
                        Date packDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow13) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow13)));
                        boolean stolen = cursor.getInt(columnIndexOrThrow14) != 0;
                        boolean recalled = cursor.getInt(columnIndexOrThrow15) != 0;
                        String nickname = cursor.isNull(columnIndexOrThrow16) ? null : cursor.getString(columnIndexOrThrow16);
                        String imageLink = cursor.isNull(columnIndexOrThrow17) ? null : cursor.getString(columnIndexOrThrow17);
                        String imageLinkFromConnect = cursor.isNull(columnIndexOrThrow18) ? null : cursor.getString(columnIndexOrThrow18);
                        boolean supportsExplore = cursor.getInt(columnIndexOrThrow19) != 0;
                        Integer deviceCategories = cursor.isNull(columnIndexOrThrow20) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow20));
                        boolean exploreExternalBetaDevice = cursor.getInt(columnIndexOrThrow21) != 0;
                        boolean inReachCapable = cursor.getInt(columnIndexOrThrow22) != 0;
                        // Every row emitted here has 2 in this column, as the WHERE clause
                        // requires.
                        int inReachSubscriptionStatus = cursor.getInt(columnIndexOrThrow23);
                        Imei inReachImei = StringEnumConverter.fromString(cursor.isNull(columnIndexOrThrow24) ? null : cursor.getString(columnIndexOrThrow24));
                        String deviceFamily = cursor.isNull(columnIndexOrThrow25) ? null : cursor.getString(columnIndexOrThrow25);
                        String commaDelimitedSoftwarePartNumbers = cursor.isNull(columnIndexOrThrow26) ? null : cursor.getString(columnIndexOrThrow26);
                        boolean bluetoothClassicDevice = cursor.getInt(columnIndexOrThrow27) != 0;
                        boolean bluetoothLowEnergyDevice = cursor.getInt(columnIndexOrThrow28) != 0;
                        String commaDelimitedPairingOwners = cursor.isNull(columnIndexOrThrow29) ? null : cursor.getString(columnIndexOrThrow29);
                        Integer pairingInstructions = cursor.isNull(columnIndexOrThrow30) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow30));
                        // NULL stays null on its way to the shared converter, as in the other
                        // registered_devices readers.
                        Integer pairingType = cursor.isNull(columnIndexOrThrow31) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow31));
                        PairingFlow pairingFlow = accessPairingFlowConverter(RegisteredDeviceDaoImpl.this).fromNumber(pairingType);
                        boolean supportsZalbeNor = cursor.getInt(columnIndexOrThrow32) != 0;
                        boolean sendPositionsToEasyhunt = cursor.getInt(columnIndexOrThrow33) != 0;
                        String companionDeviceName = cursor.isNull(columnIndexOrThrow34) ? null : cursor.getString(columnIndexOrThrow34);
                        boolean supportsLte = cursor.getInt(columnIndexOrThrow35) != 0;
                        Integer supportsTrackInEasyhuntValue = cursor.isNull(columnIndexOrThrow36) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow36));
                        Boolean supportsTrackInEasyhunt = supportsTrackInEasyhuntValue == null ? null : Boolean.valueOf(supportsTrackInEasyhuntValue.intValue() != 0);
                        String lteSubscriptionStatus = cursor.isNull(columnIndexOrThrow37) ? null : cursor.getString(columnIndexOrThrow37);
                        UnitId companionDeviceUnitId = UnitIdConverter.toUnitId(cursor.isNull(columnIndexOrThrow38) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow38)));
                        arrayList.add(new RegisteredDevice(rowId, customerId, productName, deviceId, deviceUnitId, serialNumber, firstFixDate, firstConnectDate, lastChangeDate, createdDate, partNumber, softwarePartNumber, packDate, stolen, recalled, nickname, imageLink, imageLinkFromConnect, supportsExplore, deviceCategories, exploreExternalBetaDevice, inReachCapable, inReachSubscriptionStatus, inReachImei, deviceFamily, commaDelimitedSoftwarePartNumbers, bluetoothClassicDevice, bluetoothLowEnergyDevice, commaDelimitedPairingOwners, pairingInstructions, pairingFlow, supportsZalbeNor, sendPositionsToEasyhunt, companionDeviceName, supportsLte, supportsTrackInEasyhunt, lteSubscriptionStatus, companionDeviceUnitId));
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed; the query is still needed for the next emission.
                    cursor.close();
                }
            }

            // The query is released when the Callable is garbage-collected, since the Observable
            // may rerun it after any later change to registered_devices.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    /**
     * Returns an Observable of the rows matching both customerId and unitId, emitted on
     * subscription and after each change to registered_devices. With no LIMIT, each emission holds
     * every row matching the pair, possibly none.
     */
    @Override
    public Observable getByCustomerAndUnitMaybe(UUID uuid, UnitId unitId) {
        // Two placeholders bound by position: index 1 takes the customer id text and index 2 the
        // unit id number, in the order they appear in the SQL.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM registered_devices WHERE customerId = ? AND unitId = ?", 2);
        // A null uuid binds NULL and, since both conditions must hold, every emission is an empty
        // list whatever the unit id.
        String uuidToString = UuidConverter.uuidToString(uuid);
        if (uuidToString == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, uuidToString);
        }
        // The unit id is reduced to a Long the same way the adapter stored it; a null argument
        // binds NULL and empties the result likewise.
        Long fromUnitId = UnitIdConverter.fromUnitId(unitId);
        if (fromUnitId == null) {
            query.bindNull(2);
        } else {
            query.bindLong(2, fromUnitId.longValue());
        }
        // Only registered_devices is observed, so the Observable emits again after any write to
        // that table, even one that leaves this pair's rows unchanged.
        return RxRoom.createObservable(this.database, false, new String[]{"registered_devices"}, new Callable<List<RegisteredDevice>>() {
            @Override
            public List<RegisteredDevice> call() {
                // Reruns the same bound query on each emission; the cursor is closed per run and
                // the query is kept.
                Cursor cursor = DBUtil.query(accessDatabase(RegisteredDeviceDaoImpl.this), query, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "customerId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "productName");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "serialNumber");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "firstFixDate");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "firstConnectDate");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "lastChangeDate");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "partNumber");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "softwarePartNumber");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "packDate");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "stolen");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "recalled");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "imageLink");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "imageLinkFromConnect");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsExplore");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceCategories");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "isExploreExternalBetaDevice");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "isInReachCapable");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "inReachSubscriptionStatus");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "inReachIMEI");
                    int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceFamily");
                    int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedSoftwarePartNumbers");
                    int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothClassicDevice");
                    int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothLowEnergyDevice");
                    int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedPairingOwners");
                    int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingInstructions");
                    int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingType");
                    int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsZalbeNor");
                    int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursor, "sendPositionsToEasyhunt");
                    int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(cursor, "companionDeviceName");
                    int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsLte");
                    int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsTrackInEasyhunt");
                    int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(cursor, "lteSubscriptionStatus");
                    int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(cursor, "companionDeviceUnitId");
                    // Rebuilt from scratch on every run, so each emission stands alone.
                    ArrayList<RegisteredDevice> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long rowId = cursor.getLong(columnIndexOrThrow);
                        UUID customerId = UuidConverter.stringToUuid(cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2));
                        String productName = cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3);
                        String deviceId = cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4);
                        UnitId deviceUnitId = UnitIdConverter.toUnitId(cursor.isNull(columnIndexOrThrow5) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow5)));
                        String serialNumber = cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6);
                        Date firstFixDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow7) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow7)));
                        Date firstConnectDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow8) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow8)));
                        Date lastChangeDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow9) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow9)));
                        Date createdDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow10) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow10)));
                        String partNumber = cursor.isNull(columnIndexOrThrow11) ? null : cursor.getString(columnIndexOrThrow11);
                        String softwarePartNumber = cursor.isNull(columnIndexOrThrow12) ? null : cursor.getString(columnIndexOrThrow12);
                        Date packDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow13) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow13)));
                        boolean stolen = cursor.getInt(columnIndexOrThrow14) != 0;
                        boolean recalled = cursor.getInt(columnIndexOrThrow15) != 0;
                        String nickname = cursor.isNull(columnIndexOrThrow16) ? null : cursor.getString(columnIndexOrThrow16);
                        String imageLink = cursor.isNull(columnIndexOrThrow17) ? null : cursor.getString(columnIndexOrThrow17);
                        String imageLinkFromConnect = cursor.isNull(columnIndexOrThrow18) ? null : cursor.getString(columnIndexOrThrow18);
                        boolean supportsExplore = cursor.getInt(columnIndexOrThrow19) != 0;
                        Integer deviceCategories = cursor.isNull(columnIndexOrThrow20) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow20));
                        boolean exploreExternalBetaDevice = cursor.getInt(columnIndexOrThrow21) != 0;
                        boolean inReachCapable = cursor.getInt(columnIndexOrThrow22) != 0;
                        int inReachSubscriptionStatus = cursor.getInt(columnIndexOrThrow23);
                        Imei inReachImei = StringEnumConverter.fromString(cursor.isNull(columnIndexOrThrow24) ? null : cursor.getString(columnIndexOrThrow24));
                        String deviceFamily = cursor.isNull(columnIndexOrThrow25) ? null : cursor.getString(columnIndexOrThrow25);
                        String commaDelimitedSoftwarePartNumbers = cursor.isNull(columnIndexOrThrow26) ? null : cursor.getString(columnIndexOrThrow26);
                        boolean bluetoothClassicDevice = cursor.getInt(columnIndexOrThrow27) != 0;
                        boolean bluetoothLowEnergyDevice = cursor.getInt(columnIndexOrThrow28) != 0;
                        String commaDelimitedPairingOwners = cursor.isNull(columnIndexOrThrow29) ? null : cursor.getString(columnIndexOrThrow29);
                        Integer pairingInstructions = cursor.isNull(columnIndexOrThrow30) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow30));
                        Integer pairingType = cursor.isNull(columnIndexOrThrow31) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow31));
                        PairingFlow pairingFlow = accessPairingFlowConverter(RegisteredDeviceDaoImpl.this).fromNumber(pairingType);
                        boolean supportsZalbeNor = cursor.getInt(columnIndexOrThrow32) != 0;
                        boolean sendPositionsToEasyhunt = cursor.getInt(columnIndexOrThrow33) != 0;
                        String companionDeviceName = cursor.isNull(columnIndexOrThrow34) ? null : cursor.getString(columnIndexOrThrow34);
                        boolean supportsLte = cursor.getInt(columnIndexOrThrow35) != 0;
                        Integer supportsTrackInEasyhuntValue = cursor.isNull(columnIndexOrThrow36) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow36));
                        Boolean supportsTrackInEasyhunt = supportsTrackInEasyhuntValue == null ? null : Boolean.valueOf(supportsTrackInEasyhuntValue.intValue() != 0);
                        String lteSubscriptionStatus = cursor.isNull(columnIndexOrThrow37) ? null : cursor.getString(columnIndexOrThrow37);
                        UnitId companionDeviceUnitId = UnitIdConverter.toUnitId(cursor.isNull(columnIndexOrThrow38) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow38)));
                        // Same positional construction as the other registered_devices readers.
                        arrayList.add(new RegisteredDevice(rowId, customerId, productName, deviceId, deviceUnitId, serialNumber, firstFixDate, firstConnectDate, lastChangeDate, createdDate, partNumber, softwarePartNumber, packDate, stolen, recalled, nickname, imageLink, imageLinkFromConnect, supportsExplore, deviceCategories, exploreExternalBetaDevice, inReachCapable, inReachSubscriptionStatus, inReachImei, deviceFamily, commaDelimitedSoftwarePartNumbers, bluetoothClassicDevice, bluetoothLowEnergyDevice, commaDelimitedPairingOwners, pairingInstructions, pairingFlow, supportsZalbeNor, sendPositionsToEasyhunt, companionDeviceName, supportsLte, supportsTrackInEasyhunt, lteSubscriptionStatus, companionDeviceUnitId));
                    }
                    return arrayList;
                } finally {
                    // Cursor closed per run; the query waits for finalize.
                    cursor.close();
                }
            }

            // Returns the two-argument query to the pool once the Callable is garbage-collected.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    /**
     * Sets companionDeviceName to NULL on rows whose unitId equals the given string, inside a
     * transaction; companionDeviceUnitId and every other column stay as they were. A null argument
     * binds NULL and updates nothing.
     */
    @Override
    public void clearCompanionDevice(String unitId) {
        // Blocking write, rejected while a suspending transaction is in progress.
        this.database.assertNotSuspendingTransaction();
        // Taken from the shared statement before binding; released in the outer finally.
        SupportSQLiteStatement acquire = this.clearCompanionNameStatement.acquire();
        // The string is bound as given with no converter, unlike the UnitId arguments elsewhere,
        // which go through UnitIdConverter.
        if (unitId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, unitId);
        }
        // Nested try blocks: the inner one always ends the transaction, the outer one always
        // releases the statement.
        try {
            this.database.beginTransaction();
            try {
                // The count of updated rows is discarded; updating zero rows still commits.
                acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            // Runs on every path, after the transaction has ended.
            this.clearCompanionNameStatement.release(acquire);
        }
    }

    /**
     * Returns an Observable of all registered_devices rows for one customer, without the status
     * filter of getFirstByCustomerIdMaybe, emitted on subscription and after each change to
     * registered_devices.
     */
    @Override
    public Observable getAllByCustomerIdMaybe(UUID uuid) {
        // Same SQL as getByCustomerId and getAllByCustomerIdSuspend, so the three return the same
        // rows at a given moment, differing only in thread and delivery.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM registered_devices WHERE customerId = ?", 1);
        String uuidToString = UuidConverter.uuidToString(uuid);
        if (uuidToString == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, uuidToString);
        }
        // Emits again whenever registered_devices changes, whether or not this customer's rows
        // changed.
        return RxRoom.createObservable(this.database, false, new String[]{"registered_devices"}, new Callable<List<RegisteredDevice>>() {
            @Override
            public List<RegisteredDevice> call() {
                // Each run opens a fresh cursor on the bound query and closes it before returning.
                Cursor cursor = DBUtil.query(accessDatabase(RegisteredDeviceDaoImpl.this), query, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "customerId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "productName");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "serialNumber");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "firstFixDate");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "firstConnectDate");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "lastChangeDate");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "partNumber");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "softwarePartNumber");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "packDate");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "stolen");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "recalled");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "imageLink");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "imageLinkFromConnect");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsExplore");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceCategories");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "isExploreExternalBetaDevice");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "isInReachCapable");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "inReachSubscriptionStatus");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "inReachIMEI");
                    int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceFamily");
                    int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedSoftwarePartNumbers");
                    int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothClassicDevice");
                    int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothLowEnergyDevice");
                    int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedPairingOwners");
                    int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingInstructions");
                    int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingType");
                    int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsZalbeNor");
                    int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursor, "sendPositionsToEasyhunt");
                    int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(cursor, "companionDeviceName");
                    int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsLte");
                    int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsTrackInEasyhunt");
                    int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(cursor, "lteSubscriptionStatus");
                    int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(cursor, "companionDeviceUnitId");
                    // A null uuid leads here with no rows, so the emission is an empty list.
                    ArrayList<RegisteredDevice> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long rowId = cursor.getLong(columnIndexOrThrow);
                        UUID customerId = UuidConverter.stringToUuid(cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2));
                        String productName = cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3);
                        String deviceId = cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4);
                        UnitId deviceUnitId = UnitIdConverter.toUnitId(cursor.isNull(columnIndexOrThrow5) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow5)));
                        String serialNumber = cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6);
                        Date firstFixDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow7) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow7)));
                        Date firstConnectDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow8) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow8)));
                        Date lastChangeDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow9) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow9)));
                        Date createdDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow10) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow10)));
                        String partNumber = cursor.isNull(columnIndexOrThrow11) ? null : cursor.getString(columnIndexOrThrow11);
                        String softwarePartNumber = cursor.isNull(columnIndexOrThrow12) ? null : cursor.getString(columnIndexOrThrow12);
                        Date packDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow13) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow13)));
                        boolean stolen = cursor.getInt(columnIndexOrThrow14) != 0;
                        boolean recalled = cursor.getInt(columnIndexOrThrow15) != 0;
                        String nickname = cursor.isNull(columnIndexOrThrow16) ? null : cursor.getString(columnIndexOrThrow16);
                        String imageLink = cursor.isNull(columnIndexOrThrow17) ? null : cursor.getString(columnIndexOrThrow17);
                        String imageLinkFromConnect = cursor.isNull(columnIndexOrThrow18) ? null : cursor.getString(columnIndexOrThrow18);
                        boolean supportsExplore = cursor.getInt(columnIndexOrThrow19) != 0;
                        Integer deviceCategories = cursor.isNull(columnIndexOrThrow20) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow20));
                        boolean exploreExternalBetaDevice = cursor.getInt(columnIndexOrThrow21) != 0;
                        boolean inReachCapable = cursor.getInt(columnIndexOrThrow22) != 0;
                        int inReachSubscriptionStatus = cursor.getInt(columnIndexOrThrow23);
                        Imei inReachImei = StringEnumConverter.fromString(cursor.isNull(columnIndexOrThrow24) ? null : cursor.getString(columnIndexOrThrow24));
                        String deviceFamily = cursor.isNull(columnIndexOrThrow25) ? null : cursor.getString(columnIndexOrThrow25);
                        String commaDelimitedSoftwarePartNumbers = cursor.isNull(columnIndexOrThrow26) ? null : cursor.getString(columnIndexOrThrow26);
                        boolean bluetoothClassicDevice = cursor.getInt(columnIndexOrThrow27) != 0;
                        boolean bluetoothLowEnergyDevice = cursor.getInt(columnIndexOrThrow28) != 0;
                        String commaDelimitedPairingOwners = cursor.isNull(columnIndexOrThrow29) ? null : cursor.getString(columnIndexOrThrow29);
                        Integer pairingInstructions = cursor.isNull(columnIndexOrThrow30) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow30));
                        Integer pairingType = cursor.isNull(columnIndexOrThrow31) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow31));
                        PairingFlow pairingFlow = accessPairingFlowConverter(RegisteredDeviceDaoImpl.this).fromNumber(pairingType);
                        boolean supportsZalbeNor = cursor.getInt(columnIndexOrThrow32) != 0;
                        boolean sendPositionsToEasyhunt = cursor.getInt(columnIndexOrThrow33) != 0;
                        String companionDeviceName = cursor.isNull(columnIndexOrThrow34) ? null : cursor.getString(columnIndexOrThrow34);
                        boolean supportsLte = cursor.getInt(columnIndexOrThrow35) != 0;
                        Integer supportsTrackInEasyhuntValue = cursor.isNull(columnIndexOrThrow36) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow36));
                        Boolean supportsTrackInEasyhunt = supportsTrackInEasyhuntValue == null ? null : Boolean.valueOf(supportsTrackInEasyhuntValue.intValue() != 0);
                        String lteSubscriptionStatus = cursor.isNull(columnIndexOrThrow37) ? null : cursor.getString(columnIndexOrThrow37);
                        UnitId companionDeviceUnitId = UnitIdConverter.toUnitId(cursor.isNull(columnIndexOrThrow38) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow38)));
                        // Same positional construction as the other registered_devices readers.
                        arrayList.add(new RegisteredDevice(rowId, customerId, productName, deviceId, deviceUnitId, serialNumber, firstFixDate, firstConnectDate, lastChangeDate, createdDate, partNumber, softwarePartNumber, packDate, stolen, recalled, nickname, imageLink, imageLinkFromConnect, supportsExplore, deviceCategories, exploreExternalBetaDevice, inReachCapable, inReachSubscriptionStatus, inReachImei, deviceFamily, commaDelimitedSoftwarePartNumbers, bluetoothClassicDevice, bluetoothLowEnergyDevice, commaDelimitedPairingOwners, pairingInstructions, pairingFlow, supportsZalbeNor, sendPositionsToEasyhunt, companionDeviceName, supportsLte, supportsTrackInEasyhunt, lteSubscriptionStatus, companionDeviceUnitId));
                    }
                    return arrayList;
                } finally {
                    // Only the cursor closes here; the query lives until finalize.
                    cursor.close();
                }
            }

            // Release waits for garbage collection because a later table change may call this
            // Callable again.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    /**
     * Suspends until one customer's explore_device rows are read, resuming with a list that is
     * empty when none match; the one-shot counterpart of getOneByCustomerIdMaybe.
     */
    @Override
    public Object getExploreDevicesByCustomerIdSuspend(UUID uuid, Continuation continuation) {
        // Same SQL as getOneByCustomerIdMaybe; here it runs once instead of on every change.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM explore_device WHERE customerId = ?", 1);
        // A null uuid binds NULL and the result is an empty list.
        String uuidToString = UuidConverter.uuidToString(uuid);
        if (uuidToString == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, uuidToString);
        }
        // Cancelling the calling coroutine fires this signal and lets Room stop the read.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // CoroutinesRoom decides the thread: in place when this thread already holds a
        // transaction, otherwise Room's query dispatcher.
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<ExploreDeviceEntity>>() {
            @Override
            public List<ExploreDeviceEntity> call() {
                // One-shot Callable, so the query is released in its finally block.
                Cursor cursor = DBUtil.query(accessDatabase(RegisteredDeviceDaoImpl.this), query, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "customerId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceFamily");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "productDisplayName");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedPartNumbers");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedSoftwarePartNumbers");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothClassicDevice");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothLowEnergyDevice");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedPairingOwners");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingInstructions");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingType");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "lteSubscriptionStatus");
                    // Presized to the match count; zero matches give an empty list.
                    ArrayList<ExploreDeviceEntity> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long rowId = cursor.getLong(columnIndexOrThrow);
                        UUID customerId = UuidConverter.stringToUuid(cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2));
                        String deviceFamily = cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3);
                        String productDisplayName = cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4);
                        String imageUrl = cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5);
                        String commaDelimitedPartNumbers = cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6);
                        String commaDelimitedSoftwarePartNumbers = cursor.isNull(columnIndexOrThrow7) ? null : cursor.getString(columnIndexOrThrow7);
                        boolean bluetoothClassicDevice = cursor.getInt(columnIndexOrThrow8) != 0;
                        boolean bluetoothLowEnergyDevice = cursor.getInt(columnIndexOrThrow9) != 0;
                        String commaDelimitedPairingOwners = cursor.isNull(columnIndexOrThrow10) ? null : cursor.getString(columnIndexOrThrow10);
                        // Primitive read matching ExploreDeviceEntity; a NULL would arrive as 0.
                        int pairingInstructions = cursor.getInt(columnIndexOrThrow11);
                        Integer pairingType = cursor.isNull(columnIndexOrThrow12) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow12));
                        // Same converter instance as the explore adapter, so the number written is
                        // turned back into the same PairingFlow.
                        PairingFlow pairingFlow = accessPairingFlowConverter(RegisteredDeviceDaoImpl.this).fromNumber(pairingType);
                        String lteSubscriptionStatus = cursor.isNull(columnIndexOrThrow13) ? null : cursor.getString(columnIndexOrThrow13);
                        // Same constructor order as the other explore readers.
                        arrayList.add(new ExploreDeviceEntity(rowId, customerId, deviceFamily, productDisplayName, imageUrl, commaDelimitedPartNumbers, commaDelimitedSoftwarePartNumbers, bluetoothClassicDevice, bluetoothLowEnergyDevice, commaDelimitedPairingOwners, pairingInstructions, pairingFlow, lteSubscriptionStatus));
                    }
                    return arrayList;
                } finally {
                    // Closing and releasing here is done once, since this Callable never runs
                    // again.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Reads one customer's registered_devices rows on the calling thread and returns a list, empty
     * when none match or when uuid is null.
     */
    @Override
    public List<RegisteredDevice> getByCustomerId(UUID uuid) {
        // A query sized for one argument is taken from the pool and must be released in the
        // finally block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM registered_devices WHERE customerId = ?", 1);
        // Bound with the same text form the adapter used for customerId.
        String uuidToString = UuidConverter.uuidToString(uuid);
        if (uuidToString == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, uuidToString);
        }
        // The check runs after binding but before the query executes, so a call from a suspending
        // transaction throws without touching the database; the query is then not released because
        // the try has not been entered.
        this.database.assertNotSuspendingTransaction();
        // Runs on the caller's thread with no cancellation signal and no copy of the rows.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "customerId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "productName");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "serialNumber");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "firstFixDate");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "firstConnectDate");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "lastChangeDate");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "partNumber");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "softwarePartNumber");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "packDate");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "stolen");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "recalled");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "imageLink");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "imageLinkFromConnect");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsExplore");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceCategories");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "isExploreExternalBetaDevice");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "isInReachCapable");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "inReachSubscriptionStatus");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "inReachIMEI");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceFamily");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedSoftwarePartNumbers");
            int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothClassicDevice");
            int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothLowEnergyDevice");
            int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedPairingOwners");
            int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingInstructions");
            int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingType");
            int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsZalbeNor");
            int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursor, "sendPositionsToEasyhunt");
            int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(cursor, "companionDeviceName");
            int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsLte");
            int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsTrackInEasyhunt");
            int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(cursor, "lteSubscriptionStatus");
            int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(cursor, "companionDeviceUnitId");
            // Presized to the cursor's row count.
            ArrayList<RegisteredDevice> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long rowId = cursor.getLong(columnIndexOrThrow);
                UUID customerId = UuidConverter.stringToUuid(cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2));
                String productName = cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3);
                String deviceId = cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4);
                UnitId deviceUnitId = UnitIdConverter.toUnitId(cursor.isNull(columnIndexOrThrow5) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow5)));
                String serialNumber = cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6);
                Date firstFixDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow7) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow7)));
                Date firstConnectDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow8) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow8)));
                Date lastChangeDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow9) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow9)));
                Date createdDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow10) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow10)));
                String partNumber = cursor.isNull(columnIndexOrThrow11) ? null : cursor.getString(columnIndexOrThrow11);
                String softwarePartNumber = cursor.isNull(columnIndexOrThrow12) ? null : cursor.getString(columnIndexOrThrow12);
                Date packDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow13) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow13)));
                boolean stolen = cursor.getInt(columnIndexOrThrow14) != 0;
                boolean recalled = cursor.getInt(columnIndexOrThrow15) != 0;
                String nickname = cursor.isNull(columnIndexOrThrow16) ? null : cursor.getString(columnIndexOrThrow16);
                String imageLink = cursor.isNull(columnIndexOrThrow17) ? null : cursor.getString(columnIndexOrThrow17);
                String imageLinkFromConnect = cursor.isNull(columnIndexOrThrow18) ? null : cursor.getString(columnIndexOrThrow18);
                boolean supportsExplore = cursor.getInt(columnIndexOrThrow19) != 0;
                Integer deviceCategories = cursor.isNull(columnIndexOrThrow20) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow20));
                boolean exploreExternalBetaDevice = cursor.getInt(columnIndexOrThrow21) != 0;
                boolean inReachCapable = cursor.getInt(columnIndexOrThrow22) != 0;
                int inReachSubscriptionStatus = cursor.getInt(columnIndexOrThrow23);
                Imei inReachImei = StringEnumConverter.fromString(cursor.isNull(columnIndexOrThrow24) ? null : cursor.getString(columnIndexOrThrow24));
                String deviceFamily = cursor.isNull(columnIndexOrThrow25) ? null : cursor.getString(columnIndexOrThrow25);
                String commaDelimitedSoftwarePartNumbers = cursor.isNull(columnIndexOrThrow26) ? null : cursor.getString(columnIndexOrThrow26);
                boolean bluetoothClassicDevice = cursor.getInt(columnIndexOrThrow27) != 0;
                boolean bluetoothLowEnergyDevice = cursor.getInt(columnIndexOrThrow28) != 0;
                String commaDelimitedPairingOwners = cursor.isNull(columnIndexOrThrow29) ? null : cursor.getString(columnIndexOrThrow29);
                Integer pairingInstructions = cursor.isNull(columnIndexOrThrow30) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow30));
                Integer pairingType = cursor.isNull(columnIndexOrThrow31) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow31));
                // Reads the converter field directly; it is the same object the accessor returns
                // to the inner classes.
                PairingFlow pairingFlow = this.pairingFlowConverter.fromNumber(pairingType);
                boolean supportsZalbeNor = cursor.getInt(columnIndexOrThrow32) != 0;
                boolean sendPositionsToEasyhunt = cursor.getInt(columnIndexOrThrow33) != 0;
                String companionDeviceName = cursor.isNull(columnIndexOrThrow34) ? null : cursor.getString(columnIndexOrThrow34);
                boolean supportsLte = cursor.getInt(columnIndexOrThrow35) != 0;
                Integer supportsTrackInEasyhuntValue = cursor.isNull(columnIndexOrThrow36) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow36));
                Boolean supportsTrackInEasyhunt = supportsTrackInEasyhuntValue == null ? null : Boolean.valueOf(supportsTrackInEasyhuntValue.intValue() != 0);
                String lteSubscriptionStatus = cursor.isNull(columnIndexOrThrow37) ? null : cursor.getString(columnIndexOrThrow37);
                UnitId companionDeviceUnitId = UnitIdConverter.toUnitId(cursor.isNull(columnIndexOrThrow38) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow38)));
                arrayList.add(new RegisteredDevice(rowId, customerId, productName, deviceId, deviceUnitId, serialNumber, firstFixDate, firstConnectDate, lastChangeDate, createdDate, partNumber, softwarePartNumber, packDate, stolen, recalled, nickname, imageLink, imageLinkFromConnect, supportsExplore, deviceCategories, exploreExternalBetaDevice, inReachCapable, inReachSubscriptionStatus, inReachImei, deviceFamily, commaDelimitedSoftwarePartNumbers, bluetoothClassicDevice, bluetoothLowEnergyDevice, commaDelimitedPairingOwners, pairingInstructions, pairingFlow, supportsZalbeNor, sendPositionsToEasyhunt, companionDeviceName, supportsLte, supportsTrackInEasyhunt, lteSubscriptionStatus, companionDeviceUnitId));
            }
            // Returned after the loop; the finally block still closes the cursor and releases the
            // query first.
            return arrayList;
        } finally {
            // Cursor closed before the query goes back to the pool, on both normal and exceptional
            // exit.
            cursor.close();
            query.release();
        }
    }

    /**
     * Runs the interface default body for the given list inside one transaction, so the DAO calls
     * it makes on this thread commit or roll back together.
     */
    @Override
    public void replaceDevices(List list) {
        // Begun before the try, so endTransaction only runs for a transaction that actually
        // started.
        this.database.beginTransaction();
        try {
            // Forwards the list with this DAO as receiver; nested transactions opened by the calls
            // inside join this outer one.
            RegisteredDeviceDao.DefaultImpls.replaceDevices(this, list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Forwards to the interface default body with no transaction of its own, so its result depends
     * only on what that body reads through this DAO.
     */
    @Override
    public List getDevicesForCustomer(UUID uuid, List list) {
        // Whatever the default body returns is passed back unchanged.
        return RegisteredDeviceDao.DefaultImpls.getDevicesForCustomer(this, uuid, list);
    }

    /**
     * Returns a Single that reads every registered_devices row when subscribed and emits the list
     * once. It does not watch the table, so later changes are seen only by subscribing again.
     */
    @Override
    public Single getAllRegisteredDevicesSingle() {
        // No placeholders and no filter: every row of every customer.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM registered_devices", 0);
        // createSingle calls the Callable on each subscription, on the thread that subscribes, so
        // callers choose that thread with subscribeOn; the same pooled query serves every
        // subscription and is released only in finalize.
        return RxRoom.createSingle(new Callable<List<RegisteredDevice>>() {
            @Override
            public List<RegisteredDevice> call() {
                // Each subscription opens its own cursor on the shared query.
                Cursor cursor = DBUtil.query(accessDatabase(RegisteredDeviceDaoImpl.this), query, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "customerId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "productName");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "serialNumber");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "firstFixDate");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "firstConnectDate");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "lastChangeDate");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "partNumber");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "softwarePartNumber");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "packDate");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "stolen");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "recalled");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "imageLink");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "imageLinkFromConnect");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsExplore");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceCategories");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "isExploreExternalBetaDevice");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "isInReachCapable");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "inReachSubscriptionStatus");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "inReachIMEI");
                    int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceFamily");
                    int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedSoftwarePartNumbers");
                    int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothClassicDevice");
                    int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothLowEnergyDevice");
                    int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedPairingOwners");
                    int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingInstructions");
                    int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingType");
                    int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsZalbeNor");
                    int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursor, "sendPositionsToEasyhunt");
                    int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(cursor, "companionDeviceName");
                    int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsLte");
                    int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsTrackInEasyhunt");
                    int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(cursor, "lteSubscriptionStatus");
                    int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(cursor, "companionDeviceUnitId");
                    // Presized to the full table's row count; an empty table gives an empty list,
                    // which the Single emits as a normal success.
                    ArrayList<RegisteredDevice> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long rowId = cursor.getLong(columnIndexOrThrow);
                        UUID customerId = UuidConverter.stringToUuid(cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2));
                        String productName = cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3);
                        String deviceId = cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4);
                        UnitId deviceUnitId = UnitIdConverter.toUnitId(cursor.isNull(columnIndexOrThrow5) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow5)));
                        String serialNumber = cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6);
                        Date firstFixDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow7) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow7)));
                        Date firstConnectDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow8) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow8)));
                        Date lastChangeDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow9) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow9)));
                        Date createdDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow10) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow10)));
                        String partNumber = cursor.isNull(columnIndexOrThrow11) ? null : cursor.getString(columnIndexOrThrow11);
                        String softwarePartNumber = cursor.isNull(columnIndexOrThrow12) ? null : cursor.getString(columnIndexOrThrow12);
                        Date packDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow13) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow13)));
                        boolean stolen = cursor.getInt(columnIndexOrThrow14) != 0;
                        boolean recalled = cursor.getInt(columnIndexOrThrow15) != 0;
                        String nickname = cursor.isNull(columnIndexOrThrow16) ? null : cursor.getString(columnIndexOrThrow16);
                        String imageLink = cursor.isNull(columnIndexOrThrow17) ? null : cursor.getString(columnIndexOrThrow17);
                        String imageLinkFromConnect = cursor.isNull(columnIndexOrThrow18) ? null : cursor.getString(columnIndexOrThrow18);
                        boolean supportsExplore = cursor.getInt(columnIndexOrThrow19) != 0;
                        Integer deviceCategories = cursor.isNull(columnIndexOrThrow20) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow20));
                        boolean exploreExternalBetaDevice = cursor.getInt(columnIndexOrThrow21) != 0;
                        boolean inReachCapable = cursor.getInt(columnIndexOrThrow22) != 0;
                        int inReachSubscriptionStatus = cursor.getInt(columnIndexOrThrow23);
                        Imei inReachImei = StringEnumConverter.fromString(cursor.isNull(columnIndexOrThrow24) ? null : cursor.getString(columnIndexOrThrow24));
                        String deviceFamily = cursor.isNull(columnIndexOrThrow25) ? null : cursor.getString(columnIndexOrThrow25);
                        String commaDelimitedSoftwarePartNumbers = cursor.isNull(columnIndexOrThrow26) ? null : cursor.getString(columnIndexOrThrow26);
                        boolean bluetoothClassicDevice = cursor.getInt(columnIndexOrThrow27) != 0;
                        boolean bluetoothLowEnergyDevice = cursor.getInt(columnIndexOrThrow28) != 0;
                        String commaDelimitedPairingOwners = cursor.isNull(columnIndexOrThrow29) ? null : cursor.getString(columnIndexOrThrow29);
                        Integer pairingInstructions = cursor.isNull(columnIndexOrThrow30) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow30));
                        Integer pairingType = cursor.isNull(columnIndexOrThrow31) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow31));
                        PairingFlow pairingFlow = accessPairingFlowConverter(RegisteredDeviceDaoImpl.this).fromNumber(pairingType);
                        boolean supportsZalbeNor = cursor.getInt(columnIndexOrThrow32) != 0;
                        boolean sendPositionsToEasyhunt = cursor.getInt(columnIndexOrThrow33) != 0;
                        String companionDeviceName = cursor.isNull(columnIndexOrThrow34) ? null : cursor.getString(columnIndexOrThrow34);
                        boolean supportsLte = cursor.getInt(columnIndexOrThrow35) != 0;
                        Integer supportsTrackInEasyhuntValue = cursor.isNull(columnIndexOrThrow36) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow36));
                        Boolean supportsTrackInEasyhunt = supportsTrackInEasyhuntValue == null ? null : Boolean.valueOf(supportsTrackInEasyhuntValue.intValue() != 0);
                        String lteSubscriptionStatus = cursor.isNull(columnIndexOrThrow37) ? null : cursor.getString(columnIndexOrThrow37);
                        UnitId companionDeviceUnitId = UnitIdConverter.toUnitId(cursor.isNull(columnIndexOrThrow38) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow38)));
                        arrayList.add(new RegisteredDevice(rowId, customerId, productName, deviceId, deviceUnitId, serialNumber, firstFixDate, firstConnectDate, lastChangeDate, createdDate, partNumber, softwarePartNumber, packDate, stolen, recalled, nickname, imageLink, imageLinkFromConnect, supportsExplore, deviceCategories, exploreExternalBetaDevice, inReachCapable, inReachSubscriptionStatus, inReachImei, deviceFamily, commaDelimitedSoftwarePartNumbers, bluetoothClassicDevice, bluetoothLowEnergyDevice, commaDelimitedPairingOwners, pairingInstructions, pairingFlow, supportsZalbeNor, sendPositionsToEasyhunt, companionDeviceName, supportsLte, supportsTrackInEasyhunt, lteSubscriptionStatus, companionDeviceUnitId));
                    }
                    // The list becomes the Single's success value.
                    return arrayList;
                } finally {
                    // Only the cursor closes here because another subscription may run this
                    // Callable again.
                    cursor.close();
                }
            }

            // Returns the zero-argument query to the pool once the Callable is garbage-collected.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    /**
     * Inserts the list in one transaction with INSERT OR ABORT: a key clash throws, skips
     * setTransactionSuccessful and rolls back the rows already written in this call, so a partly
     * applied batch does not remain.
     */
    @Override
    public void insertExploreDevices(List list) {
        // Blocking write, rejected while a suspending transaction is in progress.
        this.database.assertNotSuspendingTransaction();
        // Begun outside the try, so endTransaction runs only for a started transaction.
        this.database.beginTransaction();
        try {
            // An empty list writes nothing and commits an empty transaction; a list holding the
            // same new entity twice still inserts two rows when both carry rowId 0, since each
            // gets a fresh id.
            this.insertExploreDeviceAdapter.insert((Iterable) list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Suspends until the whole explore_device table is read and resumes with the list; the
     * coroutine counterpart of the blocking getAll.
     */
    @Override
    public Object getAllExploreDevicesSuspend(Continuation continuation) {
        // Same SQL as getAll; nothing to bind.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM explore_device", 0);
        // Lets a cancelled caller stop the read in progress.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // Runs in place when this thread already holds a transaction, otherwise on Room's query
        // dispatcher.
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<ExploreDeviceEntity>>() {
            @Override
            public List<ExploreDeviceEntity> call() {
                // One-shot Callable: opens, maps, closes and releases in a single run.
                Cursor cursor = DBUtil.query(accessDatabase(RegisteredDeviceDaoImpl.this), query, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "customerId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceFamily");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "productDisplayName");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedPartNumbers");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedSoftwarePartNumbers");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothClassicDevice");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothLowEnergyDevice");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedPairingOwners");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingInstructions");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingType");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "lteSubscriptionStatus");
                    // Presized to the table's row count.
                    ArrayList<ExploreDeviceEntity> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long rowId = cursor.getLong(columnIndexOrThrow);
                        UUID customerId = UuidConverter.stringToUuid(cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2));
                        String deviceFamily = cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3);
                        String productDisplayName = cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4);
                        String imageUrl = cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5);
                        String commaDelimitedPartNumbers = cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6);
                        String commaDelimitedSoftwarePartNumbers = cursor.isNull(columnIndexOrThrow7) ? null : cursor.getString(columnIndexOrThrow7);
                        boolean bluetoothClassicDevice = cursor.getInt(columnIndexOrThrow8) != 0;
                        boolean bluetoothLowEnergyDevice = cursor.getInt(columnIndexOrThrow9) != 0;
                        String commaDelimitedPairingOwners = cursor.isNull(columnIndexOrThrow10) ? null : cursor.getString(columnIndexOrThrow10);
                        // Primitive read matching the entity field; a NULL would come back as 0.
                        int pairingInstructions = cursor.getInt(columnIndexOrThrow11);
                        Integer pairingType = cursor.isNull(columnIndexOrThrow12) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow12));
                        PairingFlow pairingFlow = accessPairingFlowConverter(RegisteredDeviceDaoImpl.this).fromNumber(pairingType);
                        String lteSubscriptionStatus = cursor.isNull(columnIndexOrThrow13) ? null : cursor.getString(columnIndexOrThrow13);
                        arrayList.add(new ExploreDeviceEntity(rowId, customerId, deviceFamily, productDisplayName, imageUrl, commaDelimitedPartNumbers, commaDelimitedSoftwarePartNumbers, bluetoothClassicDevice, bluetoothLowEnergyDevice, commaDelimitedPairingOwners, pairingInstructions, pairingFlow, lteSubscriptionStatus));
                    }
                    // Returned through the continuation after the finally block has closed the
                    // cursor and released the query.
                    return arrayList;
                } finally {
                    // Cursor closed first, then the query returned to the pool, on every exit
                    // path.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns a Single emitting a list, not a device: LIMIT 1 means the list holds at most one
     * row, and it is empty when no row has the unit id, so callers check for an empty list instead
     * of receiving null.
     */
    @Override
    public Single getByUnitIdSingle(UnitId unitId) {
        // Same SQL as getByUnitIdSuspend, with its unfixed choice among rows sharing a unitId.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM registered_devices WHERE unitId = ? LIMIT 1", 1);
        // A null UnitId binds NULL and the emitted list is empty.
        Long fromUnitId = UnitIdConverter.fromUnitId(unitId);
        if (fromUnitId == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, fromUnitId.longValue());
        }
        // The Callable runs on each subscription on the subscribing thread and the query is
        // released only in finalize.
        return RxRoom.createSingle(new Callable<List<RegisteredDevice>>() {
            @Override
            public List<RegisteredDevice> call() {
                // Each subscription opens a new cursor on the shared bound query.
                Cursor cursor = DBUtil.query(accessDatabase(RegisteredDeviceDaoImpl.this), query, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "customerId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "productName");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "serialNumber");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "firstFixDate");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "firstConnectDate");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "lastChangeDate");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "partNumber");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "softwarePartNumber");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "packDate");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "stolen");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "recalled");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "imageLink");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "imageLinkFromConnect");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsExplore");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceCategories");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "isExploreExternalBetaDevice");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "isInReachCapable");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "inReachSubscriptionStatus");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "inReachIMEI");
                    int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceFamily");
                    int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedSoftwarePartNumbers");
                    int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothClassicDevice");
                    int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothLowEnergyDevice");
                    int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedPairingOwners");
                    int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingInstructions");
                    int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingType");
                    int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsZalbeNor");
                    int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursor, "sendPositionsToEasyhunt");
                    int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(cursor, "companionDeviceName");
                    int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsLte");
                    int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsTrackInEasyhunt");
                    int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(cursor, "lteSubscriptionStatus");
                    int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(cursor, "companionDeviceUnitId");
                    // Presized to at most one row because of LIMIT 1.
                    ArrayList<RegisteredDevice> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long rowId = cursor.getLong(columnIndexOrThrow);
                        UUID customerId = UuidConverter.stringToUuid(cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2));
                        String productName = cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3);
                        String deviceId = cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4);
                        UnitId deviceUnitId = UnitIdConverter.toUnitId(cursor.isNull(columnIndexOrThrow5) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow5)));
                        String serialNumber = cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6);
                        Date firstFixDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow7) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow7)));
                        Date firstConnectDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow8) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow8)));
                        Date lastChangeDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow9) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow9)));
                        Date createdDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow10) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow10)));
                        String partNumber = cursor.isNull(columnIndexOrThrow11) ? null : cursor.getString(columnIndexOrThrow11);
                        String softwarePartNumber = cursor.isNull(columnIndexOrThrow12) ? null : cursor.getString(columnIndexOrThrow12);
                        Date packDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow13) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow13)));
                        boolean stolen = cursor.getInt(columnIndexOrThrow14) != 0;
                        boolean recalled = cursor.getInt(columnIndexOrThrow15) != 0;
                        String nickname = cursor.isNull(columnIndexOrThrow16) ? null : cursor.getString(columnIndexOrThrow16);
                        String imageLink = cursor.isNull(columnIndexOrThrow17) ? null : cursor.getString(columnIndexOrThrow17);
                        String imageLinkFromConnect = cursor.isNull(columnIndexOrThrow18) ? null : cursor.getString(columnIndexOrThrow18);
                        boolean supportsExplore = cursor.getInt(columnIndexOrThrow19) != 0;
                        Integer deviceCategories = cursor.isNull(columnIndexOrThrow20) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow20));
                        boolean exploreExternalBetaDevice = cursor.getInt(columnIndexOrThrow21) != 0;
                        boolean inReachCapable = cursor.getInt(columnIndexOrThrow22) != 0;
                        int inReachSubscriptionStatus = cursor.getInt(columnIndexOrThrow23);
                        Imei inReachImei = StringEnumConverter.fromString(cursor.isNull(columnIndexOrThrow24) ? null : cursor.getString(columnIndexOrThrow24));
                        String deviceFamily = cursor.isNull(columnIndexOrThrow25) ? null : cursor.getString(columnIndexOrThrow25);
                        String commaDelimitedSoftwarePartNumbers = cursor.isNull(columnIndexOrThrow26) ? null : cursor.getString(columnIndexOrThrow26);
                        boolean bluetoothClassicDevice = cursor.getInt(columnIndexOrThrow27) != 0;
                        boolean bluetoothLowEnergyDevice = cursor.getInt(columnIndexOrThrow28) != 0;
                        String commaDelimitedPairingOwners = cursor.isNull(columnIndexOrThrow29) ? null : cursor.getString(columnIndexOrThrow29);
                        Integer pairingInstructions = cursor.isNull(columnIndexOrThrow30) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow30));
                        Integer pairingType = cursor.isNull(columnIndexOrThrow31) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow31));
                        PairingFlow pairingFlow = accessPairingFlowConverter(RegisteredDeviceDaoImpl.this).fromNumber(pairingType);
                        boolean supportsZalbeNor = cursor.getInt(columnIndexOrThrow32) != 0;
                        boolean sendPositionsToEasyhunt = cursor.getInt(columnIndexOrThrow33) != 0;
                        String companionDeviceName = cursor.isNull(columnIndexOrThrow34) ? null : cursor.getString(columnIndexOrThrow34);
                        boolean supportsLte = cursor.getInt(columnIndexOrThrow35) != 0;
                        Integer supportsTrackInEasyhuntValue = cursor.isNull(columnIndexOrThrow36) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow36));
                        Boolean supportsTrackInEasyhunt = supportsTrackInEasyhuntValue == null ? null : Boolean.valueOf(supportsTrackInEasyhuntValue.intValue() != 0);
                        String lteSubscriptionStatus = cursor.isNull(columnIndexOrThrow37) ? null : cursor.getString(columnIndexOrThrow37);
                        UnitId companionDeviceUnitId = UnitIdConverter.toUnitId(cursor.isNull(columnIndexOrThrow38) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow38)));
                        arrayList.add(new RegisteredDevice(rowId, customerId, productName, deviceId, deviceUnitId, serialNumber, firstFixDate, firstConnectDate, lastChangeDate, createdDate, partNumber, softwarePartNumber, packDate, stolen, recalled, nickname, imageLink, imageLinkFromConnect, supportsExplore, deviceCategories, exploreExternalBetaDevice, inReachCapable, inReachSubscriptionStatus, inReachImei, deviceFamily, commaDelimitedSoftwarePartNumbers, bluetoothClassicDevice, bluetoothLowEnergyDevice, commaDelimitedPairingOwners, pairingInstructions, pairingFlow, supportsZalbeNor, sendPositionsToEasyhunt, companionDeviceName, supportsLte, supportsTrackInEasyhunt, lteSubscriptionStatus, companionDeviceUnitId));
                    }
                    // A list of zero or one device becomes the Single's success value.
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }

            // Returns the query to the pool once the Callable is garbage-collected.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    /**
     * Suspends until every registered_devices row whose inReachSubscriptionStatus equals 1 is
     * read, across all customers, since the query has no customer condition.
     */
    @Override
    public Object getByInReachStatusSuspend(Continuation continuation) {
        // No placeholders: the status value is a literal in the SQL, so acquire gets zero
        // arguments and nothing is bound.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM registered_devices WHERE inReachSubscriptionStatus = 1", 0);
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // Runs in place when this thread already holds a transaction, otherwise on Room's query
        // dispatcher.
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<RegisteredDevice>>() {
            @Override
            public List<RegisteredDevice> call() {
                // One-shot Callable, released in its own finally block.
                Cursor cursor = DBUtil.query(accessDatabase(RegisteredDeviceDaoImpl.this), query, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "customerId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "productName");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "serialNumber");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "firstFixDate");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "firstConnectDate");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "lastChangeDate");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "partNumber");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "softwarePartNumber");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "packDate");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "stolen");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "recalled");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "imageLink");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "imageLinkFromConnect");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsExplore");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceCategories");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "isExploreExternalBetaDevice");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "isInReachCapable");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "inReachSubscriptionStatus");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "inReachIMEI");
                    int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceFamily");
                    int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedSoftwarePartNumbers");
                    int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothClassicDevice");
                    int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothLowEnergyDevice");
                    int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedPairingOwners");
                    int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingInstructions");
                    int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingType");
                    int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsZalbeNor");
                    int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursor, "sendPositionsToEasyhunt");
                    int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(cursor, "companionDeviceName");
                    int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsLte");
                    int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsTrackInEasyhunt");
                    int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(cursor, "lteSubscriptionStatus");
                    int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(cursor, "companionDeviceUnitId");
                    // Presized to the number of rows with status 1; none gives an empty list.
                    ArrayList<RegisteredDevice> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long rowId = cursor.getLong(columnIndexOrThrow);
                        UUID customerId = UuidConverter.stringToUuid(cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2));
                        String productName = cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3);
                        String deviceId = cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4);
                        UnitId deviceUnitId = UnitIdConverter.toUnitId(cursor.isNull(columnIndexOrThrow5) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow5)));
                        String serialNumber = cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6);
                        Date firstFixDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow7) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow7)));
                        Date firstConnectDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow8) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow8)));
                        Date lastChangeDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow9) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow9)));
                        Date createdDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow10) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow10)));
                        String partNumber = cursor.isNull(columnIndexOrThrow11) ? null : cursor.getString(columnIndexOrThrow11);
                        String softwarePartNumber = cursor.isNull(columnIndexOrThrow12) ? null : cursor.getString(columnIndexOrThrow12);
                        Date packDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow13) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow13)));
                        boolean stolen = cursor.getInt(columnIndexOrThrow14) != 0;
                        boolean recalled = cursor.getInt(columnIndexOrThrow15) != 0;
                        String nickname = cursor.isNull(columnIndexOrThrow16) ? null : cursor.getString(columnIndexOrThrow16);
                        String imageLink = cursor.isNull(columnIndexOrThrow17) ? null : cursor.getString(columnIndexOrThrow17);
                        String imageLinkFromConnect = cursor.isNull(columnIndexOrThrow18) ? null : cursor.getString(columnIndexOrThrow18);
                        boolean supportsExplore = cursor.getInt(columnIndexOrThrow19) != 0;
                        Integer deviceCategories = cursor.isNull(columnIndexOrThrow20) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow20));
                        boolean exploreExternalBetaDevice = cursor.getInt(columnIndexOrThrow21) != 0;
                        boolean inReachCapable = cursor.getInt(columnIndexOrThrow22) != 0;
                        // Every row returned here holds 1 in this column, as the WHERE clause
                        // requires.
                        int inReachSubscriptionStatus = cursor.getInt(columnIndexOrThrow23);
                        Imei inReachImei = StringEnumConverter.fromString(cursor.isNull(columnIndexOrThrow24) ? null : cursor.getString(columnIndexOrThrow24));
                        String deviceFamily = cursor.isNull(columnIndexOrThrow25) ? null : cursor.getString(columnIndexOrThrow25);
                        String commaDelimitedSoftwarePartNumbers = cursor.isNull(columnIndexOrThrow26) ? null : cursor.getString(columnIndexOrThrow26);
                        boolean bluetoothClassicDevice = cursor.getInt(columnIndexOrThrow27) != 0;
                        boolean bluetoothLowEnergyDevice = cursor.getInt(columnIndexOrThrow28) != 0;
                        String commaDelimitedPairingOwners = cursor.isNull(columnIndexOrThrow29) ? null : cursor.getString(columnIndexOrThrow29);
                        Integer pairingInstructions = cursor.isNull(columnIndexOrThrow30) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow30));
                        Integer pairingType = cursor.isNull(columnIndexOrThrow31) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow31));
                        PairingFlow pairingFlow = accessPairingFlowConverter(RegisteredDeviceDaoImpl.this).fromNumber(pairingType);
                        boolean supportsZalbeNor = cursor.getInt(columnIndexOrThrow32) != 0;
                        boolean sendPositionsToEasyhunt = cursor.getInt(columnIndexOrThrow33) != 0;
                        String companionDeviceName = cursor.isNull(columnIndexOrThrow34) ? null : cursor.getString(columnIndexOrThrow34);
                        boolean supportsLte = cursor.getInt(columnIndexOrThrow35) != 0;
                        Integer supportsTrackInEasyhuntValue = cursor.isNull(columnIndexOrThrow36) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow36));
                        Boolean supportsTrackInEasyhunt = supportsTrackInEasyhuntValue == null ? null : Boolean.valueOf(supportsTrackInEasyhuntValue.intValue() != 0);
                        String lteSubscriptionStatus = cursor.isNull(columnIndexOrThrow37) ? null : cursor.getString(columnIndexOrThrow37);
                        UnitId companionDeviceUnitId = UnitIdConverter.toUnitId(cursor.isNull(columnIndexOrThrow38) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow38)));
                        arrayList.add(new RegisteredDevice(rowId, customerId, productName, deviceId, deviceUnitId, serialNumber, firstFixDate, firstConnectDate, lastChangeDate, createdDate, partNumber, softwarePartNumber, packDate, stolen, recalled, nickname, imageLink, imageLinkFromConnect, supportsExplore, deviceCategories, exploreExternalBetaDevice, inReachCapable, inReachSubscriptionStatus, inReachImei, deviceFamily, commaDelimitedSoftwarePartNumbers, bluetoothClassicDevice, bluetoothLowEnergyDevice, commaDelimitedPairingOwners, pairingInstructions, pairingFlow, supportsZalbeNor, sendPositionsToEasyhunt, companionDeviceName, supportsLte, supportsTrackInEasyhunt, lteSubscriptionStatus, companionDeviceUnitId));
                    }
                    // Handed to the continuation after the cursor is closed and the query
                    // released.
                    return arrayList;
                } finally {
                    // Closing before release keeps the pooled query free of an open cursor when
                    // the next caller takes it.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Suspends until one customer's registered_devices rows are read, with no status filter; the
     * coroutine counterpart of the blocking getByCustomerId.
     */
    @Override
    public Object getAllByCustomerIdSuspend(UUID uuid, Continuation continuation) {
        // Same SQL as getByCustomerId and getAllByCustomerIdMaybe.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM registered_devices WHERE customerId = ?", 1);
        String uuidToString = UuidConverter.uuidToString(uuid);
        // A null uuid binds NULL and the list comes back empty.
        if (uuidToString == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, uuidToString);
        }
        // Lets a cancelled caller stop the read.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // Runs in place when this thread already holds a transaction, otherwise on Room's query
        // dispatcher.
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<RegisteredDevice>>() {
            @Override
            public List<RegisteredDevice> call() {
                // One-shot Callable: the query is released in its finally block after the single
                // run.
                Cursor cursor = DBUtil.query(accessDatabase(RegisteredDeviceDaoImpl.this), query, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "customerId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "productName");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "serialNumber");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "firstFixDate");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "firstConnectDate");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "lastChangeDate");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "partNumber");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "softwarePartNumber");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "packDate");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "stolen");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "recalled");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "imageLink");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "imageLinkFromConnect");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsExplore");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceCategories");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "isExploreExternalBetaDevice");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "isInReachCapable");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "inReachSubscriptionStatus");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "inReachIMEI");
                    int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceFamily");
                    int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedSoftwarePartNumbers");
                    int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothClassicDevice");
                    int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "bluetoothLowEnergyDevice");
                    int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor, "commaDelimitedPairingOwners");
                    int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingInstructions");
                    int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor, "pairingType");
                    int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsZalbeNor");
                    int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursor, "sendPositionsToEasyhunt");
                    int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(cursor, "companionDeviceName");
                    int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsLte");
                    int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(cursor, "supportsTrackInEasyhunt");
                    int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(cursor, "lteSubscriptionStatus");
                    int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(cursor, "companionDeviceUnitId");
                    // Presized to this customer's row count.
                    ArrayList<RegisteredDevice> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long rowId = cursor.getLong(columnIndexOrThrow);
                        UUID customerId = UuidConverter.stringToUuid(cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2));
                        String productName = cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3);
                        String deviceId = cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4);
                        UnitId deviceUnitId = UnitIdConverter.toUnitId(cursor.isNull(columnIndexOrThrow5) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow5)));
                        String serialNumber = cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6);
                        Date firstFixDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow7) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow7)));
                        Date firstConnectDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow8) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow8)));
                        Date lastChangeDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow9) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow9)));
                        Date createdDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow10) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow10)));
                        String partNumber = cursor.isNull(columnIndexOrThrow11) ? null : cursor.getString(columnIndexOrThrow11);
                        String softwarePartNumber = cursor.isNull(columnIndexOrThrow12) ? null : cursor.getString(columnIndexOrThrow12);
                        Date packDate = DateConverter.toDate(cursor.isNull(columnIndexOrThrow13) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow13)));
                        boolean stolen = cursor.getInt(columnIndexOrThrow14) != 0;
                        boolean recalled = cursor.getInt(columnIndexOrThrow15) != 0;
                        String nickname = cursor.isNull(columnIndexOrThrow16) ? null : cursor.getString(columnIndexOrThrow16);
                        String imageLink = cursor.isNull(columnIndexOrThrow17) ? null : cursor.getString(columnIndexOrThrow17);
                        String imageLinkFromConnect = cursor.isNull(columnIndexOrThrow18) ? null : cursor.getString(columnIndexOrThrow18);
                        boolean supportsExplore = cursor.getInt(columnIndexOrThrow19) != 0;
                        Integer deviceCategories = cursor.isNull(columnIndexOrThrow20) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow20));
                        boolean exploreExternalBetaDevice = cursor.getInt(columnIndexOrThrow21) != 0;
                        boolean inReachCapable = cursor.getInt(columnIndexOrThrow22) != 0;
                        int inReachSubscriptionStatus = cursor.getInt(columnIndexOrThrow23);
                        Imei inReachImei = StringEnumConverter.fromString(cursor.isNull(columnIndexOrThrow24) ? null : cursor.getString(columnIndexOrThrow24));
                        String deviceFamily = cursor.isNull(columnIndexOrThrow25) ? null : cursor.getString(columnIndexOrThrow25);
                        String commaDelimitedSoftwarePartNumbers = cursor.isNull(columnIndexOrThrow26) ? null : cursor.getString(columnIndexOrThrow26);
                        boolean bluetoothClassicDevice = cursor.getInt(columnIndexOrThrow27) != 0;
                        boolean bluetoothLowEnergyDevice = cursor.getInt(columnIndexOrThrow28) != 0;
                        String commaDelimitedPairingOwners = cursor.isNull(columnIndexOrThrow29) ? null : cursor.getString(columnIndexOrThrow29);
                        Integer pairingInstructions = cursor.isNull(columnIndexOrThrow30) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow30));
                        Integer pairingType = cursor.isNull(columnIndexOrThrow31) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow31));
                        PairingFlow pairingFlow = accessPairingFlowConverter(RegisteredDeviceDaoImpl.this).fromNumber(pairingType);
                        boolean supportsZalbeNor = cursor.getInt(columnIndexOrThrow32) != 0;
                        boolean sendPositionsToEasyhunt = cursor.getInt(columnIndexOrThrow33) != 0;
                        String companionDeviceName = cursor.isNull(columnIndexOrThrow34) ? null : cursor.getString(columnIndexOrThrow34);
                        boolean supportsLte = cursor.getInt(columnIndexOrThrow35) != 0;
                        Integer supportsTrackInEasyhuntValue = cursor.isNull(columnIndexOrThrow36) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow36));
                        Boolean supportsTrackInEasyhunt = supportsTrackInEasyhuntValue == null ? null : Boolean.valueOf(supportsTrackInEasyhuntValue.intValue() != 0);
                        String lteSubscriptionStatus = cursor.isNull(columnIndexOrThrow37) ? null : cursor.getString(columnIndexOrThrow37);
                        UnitId companionDeviceUnitId = UnitIdConverter.toUnitId(cursor.isNull(columnIndexOrThrow38) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow38)));
                        arrayList.add(new RegisteredDevice(rowId, customerId, productName, deviceId, deviceUnitId, serialNumber, firstFixDate, firstConnectDate, lastChangeDate, createdDate, partNumber, softwarePartNumber, packDate, stolen, recalled, nickname, imageLink, imageLinkFromConnect, supportsExplore, deviceCategories, exploreExternalBetaDevice, inReachCapable, inReachSubscriptionStatus, inReachImei, deviceFamily, commaDelimitedSoftwarePartNumbers, bluetoothClassicDevice, bluetoothLowEnergyDevice, commaDelimitedPairingOwners, pairingInstructions, pairingFlow, supportsZalbeNor, sendPositionsToEasyhunt, companionDeviceName, supportsLte, supportsTrackInEasyhunt, lteSubscriptionStatus, companionDeviceUnitId));
                    }
                    // The list resumes the caller once the finally block has run.
                    return arrayList;
                } finally {
                    // Cursor closed before the query returns to the pool, whether mapping
                    // succeeded or threw.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }
}
