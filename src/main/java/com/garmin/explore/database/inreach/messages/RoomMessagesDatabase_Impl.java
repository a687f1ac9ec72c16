/*
 * Defines the concrete SQLite-backed store for messaging data. It has twelve tables covering
 * contacts, message threads and messages, preset and quick texts, special addresses, sync and
 * web-sync history, deletion records, transaction keys and per-unit capabilities. createOpenHelper
 * hands Room a delegate that creates, drops, opens and validates the schema at version 20, while
 * clearAllTables empties every table in one transaction. The same twelve table names appear in
 * clearAllTables, createInvalidationTracker, createAllTables, dropAllTables and onValidateSchema,
 * so adding or renaming a table means changing all five. DAO getters lazily create one shared DAO
 * per interface, each bound to this database.
 */
package com.garmin.explore.database.inreach.messages;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garmin.explore.database.inreach.messages.dao.ContactsDao;
import com.garmin.explore.database.inreach.messages.dao.ContactsDaoImpl;
import com.garmin.explore.database.inreach.messages.dao.InReachDeleteDao;
import com.garmin.explore.database.inreach.messages.dao.InReachDeleteDaoImpl;
import com.garmin.explore.database.inreach.messages.dao.InReachMessageSyncHistoryDaoImpl;
import com.garmin.explore.database.inreach.messages.dao.InReachMessageSyncHistoryDaoRoomImpl;
import com.garmin.explore.database.inreach.messages.dao.InReachTransactionDao;
import com.garmin.explore.database.inreach.messages.dao.InReachTransactionDaoImpl;
import com.garmin.explore.database.inreach.messages.dao.MessagesDao;
import com.garmin.explore.database.inreach.messages.dao.PresetDao;
import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDaoImpl;
import com.garmin.explore.database.inreach.messages.dao.QuickTextDao;
import com.garmin.explore.database.inreach.messages.dao.RoomMessagesDao;
import com.garmin.explore.database.inreach.messages.dao.SpecialAddressDao;
import com.garmin.explore.database.inreach.messages.dao.WebSyncHistoryDao;
import com.garmin.explore.database.inreach.messages.dao.WebSyncHistoryDaoImpl;
import com.garmin.explore.database.inreach.messages.tables.CapabilityDaoImpl;
import com.garmin.explore.database.inreach.messages.tables.DbCapabilityDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the Room hooks (open helper, invalidation tracker, table clearing, converter and
 * auto-migration lookups) and the ten DAO getters declared by its parent. Its mutable state is the
 * ten DAO fields below, plus the mDatabase and mCallbacks members it uses from RoomDatabase.
 */
public final class RoomMessagesDatabase_Impl extends RoomMessagesDatabase {

    /**
     * Cached message DAO, created by getMessageRoomDao as a RoomMessagesDao. Like every DAO field
     * here, it starts null and is written at most once, inside synchronized(this). It is volatile
     * so a thread reading it outside the lock sees a fully constructed object.
     */
    public volatile MessagesDao messagesDao;

    /**
     * Filled by getContactsDao with a ContactsDaoImpl.
     */
    public volatile ContactsDao.ContactsRoomDao contactsDao;

    /**
     * Filled by getPresetRoomDao with a PresetDao; the interface is nested in
     * PresetMessagesDaoImpl, while the instance is a separate class.
     */
    public volatile PresetMessagesDaoImpl.PresetMessageDao presetMessageDao;

    /**
     * Filled by getPresetSecondaryRoomDao with a QuickTextDao.
     */
    public volatile PresetMessagesDaoImpl.QuickTextMessageDao quickTextMessageDao;

    /**
     * Filled by getPresetTertiaryRoomDao with the dao package's SpecialAddressDao class; the field
     * type is the nested interface PresetMessagesDaoImpl.SpecialAddressDao, which shares that
     * simple name.
     */
    public volatile PresetMessagesDaoImpl.SpecialAddressDao specialAddressDao;

    /**
     * Filled by getInReachMessageSyncHistoryDao.
     */
    public volatile InReachMessageSyncHistoryDaoImpl.SyncHistoryRoomDao syncHistoryDao;

    /**
     * Filled by getWebSyncHistoryDao with a WebSyncHistoryDao.
     */
    public volatile WebSyncHistoryDaoImpl.WebSyncHistoryRoomDao webSyncHistoryDao;

    /**
     * Filled by getInReachTransactionDao with an InReachTransactionDaoImpl.
     */
    public volatile InReachTransactionDao.InReachTransactionRoomDao inReachTransactionDao;

    /**
     * Filled by getInReachDeleteDao with an InReachDeleteDaoImpl.
     */
    public volatile InReachDeleteDao.InReachDeleteRoomDao inReachDeleteDao;

    /**
     * Filled by getDbCapabilityImplDao with a CapabilityDaoImpl from the tables package.
     */
    public volatile DbCapabilityDaoImpl.CapabilityRoomDao capabilityDao;

    /**
     * Deletes every row from all twelve tables but keeps the schema, indices and identity row. All
     * deletes share one transaction: either every DELETE commits, or one throws, endTransaction
     * rolls them all back and the exception propagates to the caller.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the database was built to allow main-thread
        // queries, so callers must run this on a background thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // Uses the database-level transaction methods, paired with endTransaction in the
            // finally block, so every DELETE below belongs to one transaction.
            super.beginTransaction();
            // Postpones foreign-key checks until commit, so the order of the DELETEs below can
            // never trip the message-to-thread constraint partway through the transaction.
            db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            // Message rows are removed before thread rows, so when the thread table is cleared
            // there are no child rows left for its cascade to reach.
            db.execSQL("DELETE FROM `contact`");
            db.execSQL("DELETE FROM `message`");
            db.execSQL("DELETE FROM `quick_texts`");
            db.execSQL("DELETE FROM `presets`");
            db.execSQL("DELETE FROM `sync_history`");
            db.execSQL("DELETE FROM `thread`");
            db.execSQL("DELETE FROM `special_addresses`");
            db.execSQL("DELETE FROM `web_sync_v1_imei_history`");
            db.execSQL("DELETE FROM `inReach_contacts`");
            db.execSQL("DELETE FROM `deleted`");
            db.execSQL("DELETE FROM `inReach_transaction`");
            db.execSQL("DELETE FROM `capability`");
            // Without this mark, endTransaction rolls back every delete above.
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a DELETE throws: it commits on success and rolls back otherwise.
            super.endTransaction();
            // Forces a full write-ahead-log checkpoint so the deletions reach the main database
            // file before VACUUM. The returned cursor is closed at once because only the side
            // effect matters.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction. If the caller wrapped this call in an
            // outer transaction that is still open, the step is skipped; otherwise VACUUM rebuilds
            // the file and reclaims the pages freed by the deletes.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Registers all twelve tables with the invalidation tracker, so observers of any of them are
     * told when a write touches it. Both maps are empty because no table here has FTS shadow
     * tables and no views are declared, so no name needs mapping to underlying tables.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "contact", "message", "quick_texts", "presets", "sync_history", "thread", "special_addresses", "web_sync_v1_imei_history", "inReach_contacts", "deleted", "inReach_transaction", "capability");
    }

    /**
     * Builds the SQLite open helper whose callback is a RoomOpenHelper wrapping the anonymous
     * delegate below. When the file is opened, RoomOpenHelper uses the delegate's version and the
     * two hash strings to choose between creating tables, running migrations, or validating an
     * existing schema.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 20 given to Delegate is the schema version this delegate describes. It must move
        // together with any change to the statements in createAllTables and the checks in
        // onValidateSchema.
        RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(20) {

            // Creates the twelve tables and four indices for a new file, then writes the identity
            // row. IF NOT EXISTS turns each statement into a no-op for an object already present,
            // so a repeat run does not fail.
            @Override
            public void createAllTables(SupportSQLiteDatabase sqliteDatabase) {
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `contact` (`contactUuid` TEXT NOT NULL, `firstName` TEXT, `lastName` TEXT, `email` TEXT, `mobile` TEXT, `inReach` TEXT, `androidContactId` INTEGER, PRIMARY KEY(`contactUuid`))");
                // Non-unique index on the column that is already the primary key. onValidateSchema
                // expects it, so removing it here without removing it there makes validation fail.
                sqliteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_contact_contactUuid` ON `contact` (`contactUuid`)");
                // Unique on androidContactId, so two contact rows cannot share one value. The
                // column is nullable and SQLite treats NULLs as distinct in unique indices, so any
                // number of rows may leave it NULL.
                sqliteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_contact_androidContactId` ON `contact` (`androidContactId`)");
                // Once foreign keys are enabled in onOpen, each message row must name an existing
                // thread uuid. ON DELETE CASCADE removes a thread's messages with it, and ON
                // UPDATE CASCADE rewrites threadUuid when a thread's uuid changes.
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `message` (`uuid` TEXT NOT NULL, `deviceUnitId` INTEGER NOT NULL, `threadUuid` TEXT NOT NULL, `category` INTEGER NOT NULL, `creationDate` INTEGER NOT NULL, `receivedDate` INTEGER, `appModificationDate` INTEGER, `deviceModificationDate` INTEGER, `status` INTEGER NOT NULL, `content` TEXT, `gpsFixType` INTEGER, `positionLat` REAL, `positionLon` REAL, `speed` REAL, `elevation` REAL, `course` REAL, `shouldNotify` INTEGER NOT NULL, `presetId` INTEGER, `notificationId` INTEGER, PRIMARY KEY(`uuid`), FOREIGN KEY(`threadUuid`) REFERENCES `thread`(`uuid`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // Indexes the foreign-key column so cascades from thread and lookups by thread do
                // not scan every message.
                sqliteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_message_threadUuid` ON `message` (`threadUuid`)");
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `quick_texts` (`id` INTEGER NOT NULL, `text` TEXT NOT NULL, `imei` TEXT NOT NULL, PRIMARY KEY(`id`))");
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `presets` (`id` INTEGER NOT NULL, `recipients` TEXT, `message` TEXT NOT NULL, `facebook` INTEGER NOT NULL, `twitter` INTEGER NOT NULL, `mapShare` INTEGER NOT NULL, `imei` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // unit_id alone is the key, so there is at most one message_sync_start value per
                // unit.
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `sync_history` (`unit_id` INTEGER NOT NULL, `message_sync_start` INTEGER NOT NULL, PRIMARY KEY(`unit_id`))");
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `thread` (`uuid` TEXT NOT NULL, `deviceUnitId` INTEGER NOT NULL, `addresses` TEXT, `isEmergency` INTEGER NOT NULL, `presetId` INTEGER, `specialAddresses` TEXT, `unresolvedAddresses` TEXT, PRIMARY KEY(`uuid`))");
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `special_addresses` (`imei` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`imei`))");
                // Composite key: one row per pair of imei and component, so one imei can hold
                // several rows that differ in component.
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `web_sync_v1_imei_history` (`imei` TEXT NOT NULL, `component` INTEGER NOT NULL, `modified_time` INTEGER, `received_time` INTEGER NOT NULL, PRIMARY KEY(`imei`, `component`))");
                // Each of the four part prefixes (name, phone, email, inReach) carries its own
                // edit date, derived flag and transaction id, all NOT NULL, alongside the nullable
                // value columns.
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `inReach_contacts` (`uuid` TEXT NOT NULL, `phone` TEXT, `email` TEXT, `inReach` TEXT, `isEditable` INTEGER NOT NULL, `firstName` TEXT, `lastName` TEXT, `organization` TEXT, `namePartEditDate` INTEGER NOT NULL, `namePartDerived` INTEGER NOT NULL, `namePartTransactionId` INTEGER NOT NULL, `phonePartEditDate` INTEGER NOT NULL, `phonePartDerived` INTEGER NOT NULL, `phonePartTransactionId` INTEGER NOT NULL, `emailPartEditDate` INTEGER NOT NULL, `emailPartDerived` INTEGER NOT NULL, `emailPartTransactionId` INTEGER NOT NULL, `inReachPartEditDate` INTEGER NOT NULL, `inReachPartDerived` INTEGER NOT NULL, `inReachPartTransactionId` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
                // The primary key is objectType first, then uuid, so the same uuid may appear once
                // for each objectType.
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `deleted` (`uuid` TEXT NOT NULL, `transactionId` INTEGER NOT NULL, `objectType` INTEGER NOT NULL, PRIMARY KEY(`objectType`, `uuid`))");
                // Unique index over the same two columns, in the same order, as the primary key.
                // onValidateSchema lists it too, so both places must stay in step.
                sqliteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_deleted_objectType_uuid` ON `deleted` (`objectType`, `uuid`)");
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `inReach_transaction` (`key` INTEGER NOT NULL, `value` INTEGER NOT NULL, `hash` TEXT NOT NULL, PRIMARY KEY(`key`))");
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `capability` (`unitId` INTEGER NOT NULL, `inReachCapabilities` INTEGER NOT NULL, `messagingCapabilities` INTEGER NOT NULL, `addressCapabilities` INTEGER NOT NULL, `specialAddressCapabilities` INTEGER NOT NULL, `maxCasualMessageSize` INTEGER, `maxEmergencyMessageSize` INTEGER, `maxBinaryMessageSize` INTEGER, PRIMARY KEY(`unitId`))");
                // Room's bookkeeping table, holding the schema identity hash.
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row under the fixed id and overwrites any
                // earlier hash. The string must equal the first hash passed to RoomOpenHelper at
                // the end of createOpenHelper, because Room compares the stored value with it on
                // later opens to detect a schema mismatch.
                sqliteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f5dd59d47409f7c760cd9616db5e6917')");
            }

            // Drops all twelve tables, then reports a destructive migration to each registered
            // callback. IF EXISTS lets it run against a file that lacks some of the tables.
            @Override
            public void dropAllTables(SupportSQLiteDatabase sqliteDatabase) {
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `contact`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `message`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `quick_texts`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `presets`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `sync_history`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `thread`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `special_addresses`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `web_sync_v1_imei_history`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `inReach_contacts`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `deleted`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `inReach_transaction`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `capability`");
                // mCallbacks may be null, in which case no callback is notified; onCreate and
                // onOpen repeat the same check.
                List list = RoomMessagesDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onDestructiveMigration(sqliteDatabase);
                    }
                }
            }

            // Runs after the tables of a brand-new file are created. Its only job is to forward
            // the event to each registered callback, in list order.
            @Override
            public void onCreate(SupportSQLiteDatabase sqliteDatabase) {
                List list = RoomMessagesDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onCreate(sqliteDatabase);
                    }
                }
            }

            // Runs on every open, after any create or migration. The order matters: mDatabase is
            // stored first, foreign keys are switched on before any DAO writes, the invalidation
            // tracker is set up on this connection, and only then do the registered callbacks see
            // the database.
            @Override
            public void onOpen(SupportSQLiteDatabase sqliteDatabase) {
                RoomMessagesDatabase_Impl.this.mDatabase = sqliteDatabase;
                // SQLite leaves foreign-key enforcement off on each connection until it is
                // enabled, so without this the message-to-thread constraint and its cascades would
                // not apply.
                sqliteDatabase.execSQL("PRAGMA foreign_keys = ON");
                // Binds the invalidation tracker to this connection, so writes to the twelve
                // tables listed in createInvalidationTracker can be reported to observers.
                RoomMessagesDatabase_Impl.this.internalInitInvalidationTracker(sqliteDatabase);
                List list = RoomMessagesDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onOpen(sqliteDatabase);
                    }
                }
            }

            // No work is needed after migrations complete.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase sqliteDatabase) {
            }

            // Before any migration runs, removes Room's FTS content-sync triggers from the file,
            // so a migration that rewrites tables does not fire them.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase sqliteDatabase) {
                DBUtil.dropFtsSyncTriggers(sqliteDatabase);
            }

            // Checks an existing file against the expected schema. For each table in turn, it
            // builds the expected TableInfo (columns, foreign keys, indices), reads the actual
            // one, and on the first difference returns a failed result showing both. Only when all
            // twelve tables match does it report success. Any change to createAllTables must be
            // mirrored here.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase sqliteDatabase) {
                HashMap contactColumns = new HashMap(7);
                // Column arguments are name, declared type, NOT NULL flag, position in the primary
                // key (1-based, 0 for none) and default value. contactUuid is the only key column,
                // so its position is 1.
                contactColumns.put("contactUuid", new TableInfo.Column("contactUuid", "TEXT", true, 1, null, 1));
                contactColumns.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, 1));
                contactColumns.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, 1));
                contactColumns.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
                contactColumns.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, 1));
                contactColumns.put("inReach", new TableInfo.Column("inReach", "TEXT", false, 0, null, 1));
                contactColumns.put("androidContactId", new TableInfo.Column("androidContactId", "INTEGER", false, 0, null, 1));
                HashSet contactForeignKeys = new HashSet(0);
                // Both contact indices must appear with the same names, uniqueness and column
                // order as in createAllTables, since TableInfo equality compares indices too.
                HashSet contactIndices = new HashSet(2);
                contactIndices.add(new TableInfo.Index("index_contact_contactUuid", false, Arrays.asList("contactUuid"), Arrays.asList("ASC")));
                contactIndices.add(new TableInfo.Index("index_contact_androidContactId", true, Arrays.asList("androidContactId"), Arrays.asList("ASC")));
                TableInfo contactInfo = new TableInfo("contact", contactColumns, contactForeignKeys, contactIndices);
                // Reads the table's actual structure from the open database for comparison.
                TableInfo contactExisting = TableInfo.read(sqliteDatabase, "contact");
                // Stops at the first mismatch, so later tables go unchecked and each failure
                // reports one table.
                if (!contactInfo.equals(contactExisting)) {
                    // The message names the table and its mapped entity class, then the expected
                    // and found structures; Room surfaces this text when validation fails.
                    return new RoomOpenHelper.ValidationResult(false, "contact(com.garmin.explore.database.inreach.messages.tables.ContactEntity).\n Expected:\n" + contactInfo + "\n Found:\n" + contactExisting);
                }
                // Nineteen entries, matching the CREATE statement for message. Nullable columns
                // such as receivedDate and the position fields pass false for NOT NULL.
                HashMap messageColumns = new HashMap(19);
                messageColumns.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                messageColumns.put("deviceUnitId", new TableInfo.Column("deviceUnitId", "INTEGER", true, 0, null, 1));
                messageColumns.put("threadUuid", new TableInfo.Column("threadUuid", "TEXT", true, 0, null, 1));
                messageColumns.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, 1));
                messageColumns.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", true, 0, null, 1));
                messageColumns.put("receivedDate", new TableInfo.Column("receivedDate", "INTEGER", false, 0, null, 1));
                messageColumns.put("appModificationDate", new TableInfo.Column("appModificationDate", "INTEGER", false, 0, null, 1));
                messageColumns.put("deviceModificationDate", new TableInfo.Column("deviceModificationDate", "INTEGER", false, 0, null, 1));
                messageColumns.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                messageColumns.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                messageColumns.put("gpsFixType", new TableInfo.Column("gpsFixType", "INTEGER", false, 0, null, 1));
                messageColumns.put("positionLat", new TableInfo.Column("positionLat", "REAL", false, 0, null, 1));
                messageColumns.put("positionLon", new TableInfo.Column("positionLon", "REAL", false, 0, null, 1));
                messageColumns.put("speed", new TableInfo.Column("speed", "REAL", false, 0, null, 1));
                messageColumns.put("elevation", new TableInfo.Column("elevation", "REAL", false, 0, null, 1));
                messageColumns.put("course", new TableInfo.Column("course", "REAL", false, 0, null, 1));
                messageColumns.put("shouldNotify", new TableInfo.Column("shouldNotify", "INTEGER", true, 0, null, 1));
                messageColumns.put("presetId", new TableInfo.Column("presetId", "INTEGER", false, 0, null, 1));
                messageColumns.put("notificationId", new TableInfo.Column("notificationId", "INTEGER", false, 0, null, 1));
                HashSet messageForeignKeys = new HashSet(1);
                // Expected foreign key: table thread, CASCADE for both delete and update, and
                // local threadUuid mapped to thread.uuid, mirroring the CREATE statement.
                messageForeignKeys.add(new TableInfo.ForeignKey("thread", "CASCADE", "CASCADE", Arrays.asList("threadUuid"), Arrays.asList("uuid")));
                HashSet messageIndices = new HashSet(1);
                messageIndices.add(new TableInfo.Index("index_message_threadUuid", false, Arrays.asList("threadUuid"), Arrays.asList("ASC")));
                TableInfo messageInfo = new TableInfo("message", messageColumns, messageForeignKeys, messageIndices);
                TableInfo messageExisting = TableInfo.read(sqliteDatabase, "message");
                if (!messageInfo.equals(messageExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "message(com.garmin.explore.database.inreach.messages.tables.MessageEntity).\n Expected:\n" + messageInfo + "\n Found:\n" + messageExisting);
                }
                // id is the sole key column; text and imei are NOT NULL, matching the CREATE
                // statement.
                HashMap quickTextColumns = new HashMap(3);
                quickTextColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                quickTextColumns.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
                quickTextColumns.put("imei", new TableInfo.Column("imei", "TEXT", true, 0, null, 1));
                HashSet quickTextForeignKeys = new HashSet(0);
                HashSet quickTextIndices = new HashSet(0);
                TableInfo quickTextInfo = new TableInfo("quick_texts", quickTextColumns, quickTextForeignKeys, quickTextIndices);
                TableInfo quickTextExisting = TableInfo.read(sqliteDatabase, "quick_texts");
                if (!quickTextInfo.equals(quickTextExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "quick_texts(com.garmin.explore.database.inreach.messages.tables.QuickTextEntity).\n Expected:\n" + quickTextInfo + "\n Found:\n" + quickTextExisting);
                }
                // recipients is the only nullable column of presets; the three flag columns and
                // imei are NOT NULL.
                HashMap presetColumns = new HashMap(7);
                presetColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                presetColumns.put("recipients", new TableInfo.Column("recipients", "TEXT", false, 0, null, 1));
                presetColumns.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
                presetColumns.put("facebook", new TableInfo.Column("facebook", "INTEGER", true, 0, null, 1));
                presetColumns.put("twitter", new TableInfo.Column("twitter", "INTEGER", true, 0, null, 1));
                presetColumns.put("mapShare", new TableInfo.Column("mapShare", "INTEGER", true, 0, null, 1));
                presetColumns.put("imei", new TableInfo.Column("imei", "TEXT", true, 0, null, 1));
                HashSet presetForeignKeys = new HashSet(0);
                HashSet presetIndices = new HashSet(0);
                TableInfo presetInfo = new TableInfo("presets", presetColumns, presetForeignKeys, presetIndices);
                TableInfo presetExisting = TableInfo.read(sqliteDatabase, "presets");
                if (!presetInfo.equals(presetExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "presets(com.garmin.explore.database.inreach.messages.tables.PresetMessageEntity).\n Expected:\n" + presetInfo + "\n Found:\n" + presetExisting);
                }
                // Two NOT NULL columns with unit_id at key position 1, matching PRIMARY
                // KEY(`unit_id`).
                HashMap syncHistoryColumns = new HashMap(2);
                syncHistoryColumns.put("unit_id", new TableInfo.Column("unit_id", "INTEGER", true, 1, null, 1));
                syncHistoryColumns.put("message_sync_start", new TableInfo.Column("message_sync_start", "INTEGER", true, 0, null, 1));
                HashSet syncHistoryForeignKeys = new HashSet(0);
                HashSet syncHistoryIndices = new HashSet(0);
                TableInfo syncHistoryInfo = new TableInfo("sync_history", syncHistoryColumns, syncHistoryForeignKeys, syncHistoryIndices);
                TableInfo syncHistoryExisting = TableInfo.read(sqliteDatabase, "sync_history");
                if (!syncHistoryInfo.equals(syncHistoryExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "sync_history(com.garmin.explore.database.inreach.messages.tables.InReachSyncHistoryEntity).\n Expected:\n" + syncHistoryInfo + "\n Found:\n" + syncHistoryExisting);
                }
                // thread has no foreign keys or indices of its own; the reference to it is
                // declared on message.
                HashMap threadColumns = new HashMap(7);
                threadColumns.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                threadColumns.put("deviceUnitId", new TableInfo.Column("deviceUnitId", "INTEGER", true, 0, null, 1));
                threadColumns.put("addresses", new TableInfo.Column("addresses", "TEXT", false, 0, null, 1));
                threadColumns.put("isEmergency", new TableInfo.Column("isEmergency", "INTEGER", true, 0, null, 1));
                threadColumns.put("presetId", new TableInfo.Column("presetId", "INTEGER", false, 0, null, 1));
                threadColumns.put("specialAddresses", new TableInfo.Column("specialAddresses", "TEXT", false, 0, null, 1));
                threadColumns.put("unresolvedAddresses", new TableInfo.Column("unresolvedAddresses", "TEXT", false, 0, null, 1));
                HashSet threadForeignKeys = new HashSet(0);
                HashSet threadIndices = new HashSet(0);
                TableInfo threadInfo = new TableInfo("thread", threadColumns, threadForeignKeys, threadIndices);
                TableInfo threadExisting = TableInfo.read(sqliteDatabase, "thread");
                if (!threadInfo.equals(threadExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "thread(com.garmin.explore.database.inreach.messages.tables.ThreadEntity).\n Expected:\n" + threadInfo + "\n Found:\n" + threadExisting);
                }
                // imei alone is the key; value may be NULL.
                HashMap specialAddressColumns = new HashMap(2);
                specialAddressColumns.put("imei", new TableInfo.Column("imei", "TEXT", true, 1, null, 1));
                specialAddressColumns.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
                HashSet specialAddressForeignKeys = new HashSet(0);
                HashSet specialAddressIndices = new HashSet(0);
                TableInfo specialAddressInfo = new TableInfo("special_addresses", specialAddressColumns, specialAddressForeignKeys, specialAddressIndices);
                TableInfo specialAddressExisting = TableInfo.read(sqliteDatabase, "special_addresses");
                if (!specialAddressInfo.equals(specialAddressExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "special_addresses(com.garmin.explore.database.inreach.messages.tables.SpecialAddressesEntity).\n Expected:\n" + specialAddressInfo + "\n Found:\n" + specialAddressExisting);
                }
                HashMap webSyncHistoryColumns = new HashMap(4);
                webSyncHistoryColumns.put("imei", new TableInfo.Column("imei", "TEXT", true, 1, null, 1));
                // imei has key position 1 and component position 2, matching PRIMARY KEY(`imei`,
                // `component`). Swapping them would fail validation against a correctly created
                // table.
                webSyncHistoryColumns.put("component", new TableInfo.Column("component", "INTEGER", true, 2, null, 1));
                webSyncHistoryColumns.put("modified_time", new TableInfo.Column("modified_time", "INTEGER", false, 0, null, 1));
                webSyncHistoryColumns.put("received_time", new TableInfo.Column("received_time", "INTEGER", true, 0, null, 1));
                HashSet webSyncHistoryForeignKeys = new HashSet(0);
                HashSet webSyncHistoryIndices = new HashSet(0);
                TableInfo webSyncHistoryInfo = new TableInfo("web_sync_v1_imei_history", webSyncHistoryColumns, webSyncHistoryForeignKeys, webSyncHistoryIndices);
                TableInfo webSyncHistoryExisting = TableInfo.read(sqliteDatabase, "web_sync_v1_imei_history");
                if (!webSyncHistoryInfo.equals(webSyncHistoryExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "web_sync_v1_imei_history(com.garmin.explore.database.inreach.messages.tables.WebSyncV1ImeiHistoryEntity).\n Expected:\n" + webSyncHistoryInfo + "\n Found:\n" + webSyncHistoryExisting);
                }
                // Twenty entries: eight identity and value columns plus three NOT NULL tracking
                // columns for each of the four part prefixes.
                HashMap inReachContactColumns = new HashMap(20);
                inReachContactColumns.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                inReachContactColumns.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
                inReachContactColumns.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
                inReachContactColumns.put("inReach", new TableInfo.Column("inReach", "TEXT", false, 0, null, 1));
                inReachContactColumns.put("isEditable", new TableInfo.Column("isEditable", "INTEGER", true, 0, null, 1));
                inReachContactColumns.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, 1));
                inReachContactColumns.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, 1));
                inReachContactColumns.put("organization", new TableInfo.Column("organization", "TEXT", false, 0, null, 1));
                inReachContactColumns.put("namePartEditDate", new TableInfo.Column("namePartEditDate", "INTEGER", true, 0, null, 1));
                inReachContactColumns.put("namePartDerived", new TableInfo.Column("namePartDerived", "INTEGER", true, 0, null, 1));
                inReachContactColumns.put("namePartTransactionId", new TableInfo.Column("namePartTransactionId", "INTEGER", true, 0, null, 1));
                inReachContactColumns.put("phonePartEditDate", new TableInfo.Column("phonePartEditDate", "INTEGER", true, 0, null, 1));
                inReachContactColumns.put("phonePartDerived", new TableInfo.Column("phonePartDerived", "INTEGER", true, 0, null, 1));
                inReachContactColumns.put("phonePartTransactionId", new TableInfo.Column("phonePartTransactionId", "INTEGER", true, 0, null, 1));
                inReachContactColumns.put("emailPartEditDate", new TableInfo.Column("emailPartEditDate", "INTEGER", true, 0, null, 1));
                inReachContactColumns.put("emailPartDerived", new TableInfo.Column("emailPartDerived", "INTEGER", true, 0, null, 1));
                inReachContactColumns.put("emailPartTransactionId", new TableInfo.Column("emailPartTransactionId", "INTEGER", true, 0, null, 1));
                inReachContactColumns.put("inReachPartEditDate", new TableInfo.Column("inReachPartEditDate", "INTEGER", true, 0, null, 1));
                inReachContactColumns.put("inReachPartDerived", new TableInfo.Column("inReachPartDerived", "INTEGER", true, 0, null, 1));
                inReachContactColumns.put("inReachPartTransactionId", new TableInfo.Column("inReachPartTransactionId", "INTEGER", true, 0, null, 1));
                HashSet inReachContactForeignKeys = new HashSet(0);
                HashSet inReachContactIndices = new HashSet(0);
                TableInfo inReachContactInfo = new TableInfo("inReach_contacts", inReachContactColumns, inReachContactForeignKeys, inReachContactIndices);
                TableInfo inReachContactExisting = TableInfo.read(sqliteDatabase, "inReach_contacts");
                if (!inReachContactInfo.equals(inReachContactExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "inReach_contacts(com.garmin.explore.database.inreach.messages.tables.InreachContactEntity).\n Expected:\n" + inReachContactInfo + "\n Found:\n" + inReachContactExisting);
                }
                HashMap deletedColumns = new HashMap(3);
                // uuid is the second key column and objectType the first, following PRIMARY
                // KEY(`objectType`, `uuid`) rather than the order in which the columns are
                // declared.
                deletedColumns.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 2, null, 1));
                deletedColumns.put("transactionId", new TableInfo.Column("transactionId", "INTEGER", true, 0, null, 1));
                deletedColumns.put("objectType", new TableInfo.Column("objectType", "INTEGER", true, 1, null, 1));
                HashSet deletedForeignKeys = new HashSet(0);
                HashSet deletedIndices = new HashSet(1);
                // Unique, with both columns ascending, in the same order as the key.
                deletedIndices.add(new TableInfo.Index("index_deleted_objectType_uuid", true, Arrays.asList("objectType", "uuid"), Arrays.asList("ASC", "ASC")));
                TableInfo deletedInfo = new TableInfo("deleted", deletedColumns, deletedForeignKeys, deletedIndices);
                TableInfo deletedExisting = TableInfo.read(sqliteDatabase, "deleted");
                if (!deletedInfo.equals(deletedExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "deleted(com.garmin.explore.database.inreach.messages.tables.DeleteEntity).\n Expected:\n" + deletedInfo + "\n Found:\n" + deletedExisting);
                }
                // The column named key is the sole primary key; key, value and hash are all NOT
                // NULL.
                HashMap transactionColumns = new HashMap(3);
                transactionColumns.put("key", new TableInfo.Column("key", "INTEGER", true, 1, null, 1));
                transactionColumns.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, 1));
                transactionColumns.put("hash", new TableInfo.Column("hash", "TEXT", true, 0, null, 1));
                HashSet transactionForeignKeys = new HashSet(0);
                HashSet transactionIndices = new HashSet(0);
                TableInfo transactionInfo = new TableInfo("inReach_transaction", transactionColumns, transactionForeignKeys, transactionIndices);
                TableInfo transactionExisting = TableInfo.read(sqliteDatabase, "inReach_transaction");
                if (!transactionInfo.equals(transactionExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "inReach_transaction(com.garmin.explore.database.inreach.messages.tables.InReachTransactionEntity).\n Expected:\n" + transactionInfo + "\n Found:\n" + transactionExisting);
                }
                // The three max size columns are the only nullable ones, so a unit row can exist
                // without size limits.
                HashMap capabilityColumns = new HashMap(8);
                capabilityColumns.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 1, null, 1));
                capabilityColumns.put("inReachCapabilities", new TableInfo.Column("inReachCapabilities", "INTEGER", true, 0, null, 1));
                capabilityColumns.put("messagingCapabilities", new TableInfo.Column("messagingCapabilities", "INTEGER", true, 0, null, 1));
                capabilityColumns.put("addressCapabilities", new TableInfo.Column("addressCapabilities", "INTEGER", true, 0, null, 1));
                capabilityColumns.put("specialAddressCapabilities", new TableInfo.Column("specialAddressCapabilities", "INTEGER", true, 0, null, 1));
                capabilityColumns.put("maxCasualMessageSize", new TableInfo.Column("maxCasualMessageSize", "INTEGER", false, 0, null, 1));
                capabilityColumns.put("maxEmergencyMessageSize", new TableInfo.Column("maxEmergencyMessageSize", "INTEGER", false, 0, null, 1));
                capabilityColumns.put("maxBinaryMessageSize", new TableInfo.Column("maxBinaryMessageSize", "INTEGER", false, 0, null, 1));
                HashSet capabilityForeignKeys = new HashSet(0);
                HashSet capabilityIndices = new HashSet(0);
                TableInfo capabilityInfo = new TableInfo("capability", capabilityColumns, capabilityForeignKeys, capabilityIndices);
                TableInfo capabilityExisting = TableInfo.read(sqliteDatabase, "capability");
                if (!capabilityInfo.equals(capabilityExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "capability(com.garmin.explore.database.inreach.messages.tables.DbCapabilityImpl).\n Expected:\n" + capabilityInfo + "\n Found:\n" + capabilityExisting);
                }
                // Reached only when every table matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f5dd59d47409f7c760cd9616db5e6917", "98949f012cc42507e7fd6cff3017b51b");
        // Wraps openCallback in the configuration the helper factory needs: the app context, the
        // file name from the builder, and the callback that actually runs create, migrate,
        // validate and open.
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openCallback).build();
        // The factory chosen on the Room builder produces the concrete helper; the file is opened
        // only when the helper is first asked for a database.
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    /**
     * Lazily creates the contacts DAO with double-checked locking. A non-null volatile read
     * returns at once without locking. Otherwise the lock on this database is taken and the field
     * rechecked, so a thread that lost the race reuses the winner's instance. The result is copied
     * to a local before leaving the block.
     */
    @Override
    public ContactsDao.ContactsRoomDao getContactsDao() {
        ContactsDao.ContactsRoomDao contactsRoomDao;
        if (this.contactsDao != null) {
            return this.contactsDao;
        }
        // Every DAO getter locks this same object, so the first creation of different DAOs is
        // serialized across all getters.
        synchronized (this) {
            if (this.contactsDao == null) {
                this.contactsDao = new ContactsDaoImpl(this);
            }
            contactsRoomDao = this.contactsDao;
        }
        return contactsRoomDao;
    }

    /**
     * Same pattern for the capability DAO. The instance class lives in the tables package, while
     * the returned interface is nested in DbCapabilityDaoImpl.
     */
    @Override
    public DbCapabilityDaoImpl.CapabilityRoomDao getDbCapabilityImplDao() {
        DbCapabilityDaoImpl.CapabilityRoomDao capabilityRoomDao;
        if (this.capabilityDao != null) {
            return this.capabilityDao;
        }
        synchronized (this) {
            // Rechecked under the lock, so two threads that both saw null on the fast path still
            // build only one CapabilityDaoImpl.
            if (this.capabilityDao == null) {
                this.capabilityDao = new CapabilityDaoImpl(this);
            }
            capabilityRoomDao = this.capabilityDao;
        }
        return capabilityRoomDao;
    }

    /**
     * Builds one InReachDeleteDaoImpl per database, using the same fast path and locked recheck as
     * the other getters.
     */
    @Override
    public InReachDeleteDao.InReachDeleteRoomDao getInReachDeleteDao() {
        InReachDeleteDao.InReachDeleteRoomDao inReachDeleteRoomDao;
        if (this.inReachDeleteDao != null) {
            return this.inReachDeleteDao;
        }
        synchronized (this) {
            if (this.inReachDeleteDao == null) {
                this.inReachDeleteDao = new InReachDeleteDaoImpl(this);
            }
            inReachDeleteRoomDao = this.inReachDeleteDao;
        }
        return inReachDeleteRoomDao;
    }

    /**
     * Same double-checked creation. The instance is InReachMessageSyncHistoryDaoRoomImpl, not the
     * class whose nested interface is the field's type.
     */
    @Override
    public InReachMessageSyncHistoryDaoImpl.SyncHistoryRoomDao getInReachMessageSyncHistoryDao() {
        // The local is assigned inside the lock, so the value returned is the one this thread saw
        // there and not the result of a second volatile read.
        InReachMessageSyncHistoryDaoImpl.SyncHistoryRoomDao syncHistoryRoomDao;
        if (this.syncHistoryDao != null) {
            return this.syncHistoryDao;
        }
        synchronized (this) {
            if (this.syncHistoryDao == null) {
                this.syncHistoryDao = new InReachMessageSyncHistoryDaoRoomImpl(this);
            }
            syncHistoryRoomDao = this.syncHistoryDao;
        }
        return syncHistoryRoomDao;
    }

    /**
     * Reports no auto-migrations. The map of supplied specs is not consulted, and a new empty list
     * is returned on each call.
     */
    @Override
    public List getAutoMigrations(Map map) {
        return new ArrayList();
    }

    /**
     * No auto-migration spec classes are required, so the builder need not supply any.
     */
    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    /**
     * Maps each of the ten DAO interface types to the converter classes that its implementation
     * reports through a static getRequiredConverters. The key must be the interface the matching
     * getter returns, not the implementing class: for example, MessagesDao maps to
     * RoomMessagesDao's list. Room uses this map to match converters supplied on the builder to
     * the DAOs that need them.
     */
    @Override
    public Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(MessagesDao.class, RoomMessagesDao.getRequiredConverters());
        hashMap.put(ContactsDao.ContactsRoomDao.class, ContactsDaoImpl.getRequiredConverters());
        hashMap.put(PresetMessagesDaoImpl.PresetMessageDao.class, PresetDao.getRequiredConverters());
        hashMap.put(PresetMessagesDaoImpl.QuickTextMessageDao.class, QuickTextDao.getRequiredConverters());
        hashMap.put(PresetMessagesDaoImpl.SpecialAddressDao.class, SpecialAddressDao.getRequiredConverters());
        // The value comes from InReachMessageSyncHistoryDaoRoomImpl, the class the getter
        // instantiates.
        hashMap.put(InReachMessageSyncHistoryDaoImpl.SyncHistoryRoomDao.class, InReachMessageSyncHistoryDaoRoomImpl.getRequiredConverters());
        hashMap.put(WebSyncHistoryDaoImpl.WebSyncHistoryRoomDao.class, WebSyncHistoryDao.getRequiredConverters());
        hashMap.put(InReachTransactionDao.InReachTransactionRoomDao.class, InReachTransactionDaoImpl.getRequiredConverters());
        hashMap.put(InReachDeleteDao.InReachDeleteRoomDao.class, InReachDeleteDaoImpl.getRequiredConverters());
        hashMap.put(DbCapabilityDaoImpl.CapabilityRoomDao.class, CapabilityDaoImpl.getRequiredConverters());
        return hashMap;
    }

    /**
     * Creates one InReachTransactionDaoImpl per database; every later caller gets the cached
     * instance.
     */
    @Override
    public InReachTransactionDao.InReachTransactionRoomDao getInReachTransactionDao() {
        InReachTransactionDao.InReachTransactionRoomDao inReachTransactionRoomDao;
        if (this.inReachTransactionDao != null) {
            return this.inReachTransactionDao;
        }
        synchronized (this) {
            if (this.inReachTransactionDao == null) {
                this.inReachTransactionDao = new InReachTransactionDaoImpl(this);
            }
            inReachTransactionRoomDao = this.inReachTransactionDao;
        }
        return inReachTransactionRoomDao;
    }

    /**
     * Returns the message DAO, a RoomMessagesDao bound to this database, creating it on first use
     * under the shared lock.
     */
    @Override
    public MessagesDao getMessageRoomDao() {
        MessagesDao roomDao;
        if (this.messagesDao != null) {
            return this.messagesDao;
        }
        synchronized (this) {
            if (this.messagesDao == null) {
                this.messagesDao = new RoomMessagesDao(this);
            }
            roomDao = this.messagesDao;
        }
        return roomDao;
    }

    /**
     * PresetDao is created against this database the first time a caller asks; later calls skip
     * the lock.
     */
    @Override
    public PresetMessagesDaoImpl.PresetMessageDao getPresetRoomDao() {
        PresetMessagesDaoImpl.PresetMessageDao presetRoomDao;
        if (this.presetMessageDao != null) {
            return this.presetMessageDao;
        }
        synchronized (this) {
            if (this.presetMessageDao == null) {
                this.presetMessageDao = new PresetDao(this);
            }
            presetRoomDao = this.presetMessageDao;
        }
        return presetRoomDao;
    }

    /**
     * Supplies a QuickTextDao created once and cached in quickTextMessageDao.
     */
    @Override
    public PresetMessagesDaoImpl.QuickTextMessageDao getPresetSecondaryRoomDao() {
        PresetMessagesDaoImpl.QuickTextMessageDao quickTextRoomDao;
        if (this.quickTextMessageDao != null) {
            return this.quickTextMessageDao;
        }
        synchronized (this) {
            if (this.quickTextMessageDao == null) {
                this.quickTextMessageDao = new QuickTextDao(this);
            }
            quickTextRoomDao = this.quickTextMessageDao;
        }
        return quickTextRoomDao;
    }

    /**
     * The new expression on the locked path builds the dao package's SpecialAddressDao class
     * imported above, which the field's nested interface type must accept.
     */
    @Override
    public PresetMessagesDaoImpl.SpecialAddressDao getPresetTertiaryRoomDao() {
        PresetMessagesDaoImpl.SpecialAddressDao specialAddressRoomDao;
        if (this.specialAddressDao != null) {
            return this.specialAddressDao;
        }
        synchronized (this) {
            if (this.specialAddressDao == null) {
                this.specialAddressDao = new SpecialAddressDao(this);
            }
            specialAddressRoomDao = this.specialAddressDao;
        }
        return specialAddressRoomDao;
    }

    /**
     * Creates the WebSyncHistoryDao at most once, under the lock shared by all getters.
     */
    @Override
    public WebSyncHistoryDaoImpl.WebSyncHistoryRoomDao getWebSyncHistoryDao() {
        WebSyncHistoryDaoImpl.WebSyncHistoryRoomDao webSyncHistoryRoomDao;
        if (this.webSyncHistoryDao != null) {
            return this.webSyncHistoryDao;
        }
        synchronized (this) {
            if (this.webSyncHistoryDao == null) {
                this.webSyncHistoryDao = new WebSyncHistoryDao(this);
            }
            webSyncHistoryRoomDao = this.webSyncHistoryDao;
        }
        return webSyncHistoryRoomDao;
    }
}
