/*
 * Holds an immutable set of handshake parameters: three ints (level, mode, timeout), three
 * booleans (strict, secure, enabled) and up to three prioritized permission settings in slots 1 to
 * 3. Instances are made only through the nested builder or from a Parcel, and both copy the
 * settings deeply, so a built value does not share its settings with the builder it came from. The
 * static block derives named presets by starting from the defaults or from an earlier preset and
 * changing a few fields. Equality, hashing and parceling all cover the same seven fields.
 */
package com.garmin.device.pairing.setup;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class HandshakeOptions implements Parcelable {

    /**
     * Each trailing number is the constant's ordinal; allValues returns a new array in that same
     * order.
     */
    public enum PermissionSetting {
        INITIALIZE_ONLY,    // 0
        RESPECT_PERMISSION, // 1
        ALWAYS_ON,          // 2
        ALWAYS_OFF;         // 3

        private PermissionSetting() {
        }

        public static PermissionSetting[] allValues() {
            return new PermissionSetting[]{
                    INITIALIZE_ONLY, RESPECT_PERMISSION, ALWAYS_ON, ALWAYS_OFF
            };
        }
    }

    private final HandshakeSettings settings;
    private final boolean secure;
    private final boolean enabled;
    public final int level;
    public final int mode;
    public final boolean strict;
    public final int timeout;

    /**
     * Set at its declaration, which comes before the static block, so presets below can rely on
     * the defaults: mode, timeout and level 1, enabled true, strict false, slot 1 ALWAYS_ON and
     * slot 2 ALWAYS_OFF, both with a null flag.
     */
    public static final HandshakeOptions DEFAULT
            = HandshakeOptionsBuilder.createDefault( ).build( );
    public static final HandshakeOptions ALWAYS_ON;
    public static final HandshakeOptions LEVEL_THREE;
    public static final HandshakeOptions RESPECT_PERMISSION_SECURE;
    public static final HandshakeOptions LEVEL_THREE_BASE;
    public static final HandshakeOptions RESPECT_PERMISSION_ENABLED;
    public static final HandshakeOptions RESPECT_PERMISSION_TWO;
    public static final HandshakeOptions ALWAYS_ON_SECURE;
    public static final HandshakeOptions ALWAYS_ON_RESPECT;
    public static final HandshakeOptions SECURE_ONLY;
    public static final HandshakeOptions SECURE_LEVEL_TWO;
    public static final HandshakeOptions SECURE_INITIALIZE;
    public static final HandshakeOptions LEVEL_THREE_STRICT;
    public static final HandshakeOptions RESPECT_STRICT;
    public static final HandshakeOptions RESPECT_ALWAYS_ON;
    public static final HandshakeOptions RESPECT_SECURE;
    public static final HandshakeOptions RESPECT_SECURE_LEVEL_TWO;
    public static final HandshakeOptions SECURE_BASE;
    public static final HandshakeOptions SECURE_ALWAYS_ON;
    public static final HandshakeOptions SECURE_ALWAYS_OFF;
    public static final HandshakeOptions SECURE_INITIALIZE_ENABLED;
    public static final HandshakeOptions LEVEL_THREE_ENABLED;
    public static final HandshakeOptions INITIALIZE_ONLY_ENABLED;
    public static final HandshakeOptions ALWAYS_ON_INITIALIZE;
    public static final HandshakeOptions INITIALIZE_BASE;
    public static final HandshakeOptions INITIALIZE_RESPECT;
    public static final HandshakeOptions INITIALIZE_LEVEL_TWO;
    public static final HandshakeOptions RESPECT_INITIALIZE;
    public static final HandshakeOptions RESPECT_INITIALIZE_LEVEL_TWO;

    static {
        // A bare builder leaves every int at 0 and every boolean false, so this preset differs
        // from DEFAULT in more than slot 1: mode, level and timeout are 0, enabled is false, and
        // only slot 1 is put.
        HandshakeOptionsBuilder builder = new HandshakeOptionsBuilder( );
        builder.putPrimary( PermissionSetting.ALWAYS_ON, null );
        ALWAYS_ON = builder.build( );

        // Starting from the defaults, only mode and level change: mode 3, level 3, timeout 1,
        // enabled true.
        builder = HandshakeOptionsBuilder.createDefault( );
        builder.mode = 3;
        builder.level = 3;
        LEVEL_THREE = builder.build( );

        builder = HandshakeOptionsBuilder.createDefault( );
        builder.mode = 3;
        builder.timeout = 3;
        builder.enabled = false;
        builder.putPrimary( PermissionSetting.RESPECT_PERMISSION, true );
        builder.level = 2;
        RESPECT_PERMISSION_SECURE = builder.build( );

        builder = HandshakeOptionsBuilder.createDefault( );
        builder.mode = 3;
        LEVEL_THREE_BASE = builder.build( );

        builder = HandshakeOptionsBuilder.createDefault( );
        builder.putPrimary( PermissionSetting.RESPECT_PERMISSION, true );
        builder.mode = 3;
        builder.enabled = false;
        RESPECT_PERMISSION_ENABLED = builder.build( );

        builder = HandshakeOptionsBuilder.createDefault( );
        builder.level = 2;
        builder.putPrimary( PermissionSetting.RESPECT_PERMISSION, true );
        RESPECT_PERMISSION_TWO = builder.build( );

        // fromOptions keeps every field of the source, so this preset has level 2 and
        // RESPECT_PERMISSION true in slot 1, plus ALWAYS_ON in slot 2.
        builder = HandshakeOptionsBuilder.fromOptions( RESPECT_PERMISSION_TWO );
        builder.putSecondary( PermissionSetting.ALWAYS_ON, null );
        ALWAYS_ON_SECURE = builder.build( );

        builder = HandshakeOptionsBuilder.createDefault( );
        builder.putPrimary( PermissionSetting.RESPECT_PERMISSION, true );
        builder.putSecondary( PermissionSetting.ALWAYS_ON, null );
        ALWAYS_ON_RESPECT = builder.build( );

        builder = HandshakeOptionsBuilder.createDefault( );
        builder.strict = true;
        SECURE_ONLY = builder.build( );

        // Only timeout changes to 2; strict comes along from SECURE_ONLY, and level stays 1.
        builder = HandshakeOptionsBuilder.fromOptions( SECURE_ONLY );
        builder.timeout = 2;
        SECURE_LEVEL_TWO = builder.build( );

        // This chain keeps strict true and timeout 2 and adds settings in slots 2 and 3.
        builder = HandshakeOptionsBuilder.fromOptions( SECURE_LEVEL_TWO );
        builder.putSecondary( PermissionSetting.ALWAYS_ON, true );
        builder.putTertiary( PermissionSetting.INITIALIZE_ONLY, false );
        SECURE_INITIALIZE = builder.build( );

        builder = HandshakeOptionsBuilder.createDefault( );
        builder.mode = 3;
        builder.strict = true;
        LEVEL_THREE_STRICT = builder.build( );

        builder = HandshakeOptionsBuilder.createDefault( );
        builder.putSecondary( PermissionSetting.RESPECT_PERMISSION, true );
        builder.strict = true;
        RESPECT_STRICT = builder.build( );

        builder = HandshakeOptionsBuilder.createDefault( );
        builder.putPrimary( PermissionSetting.RESPECT_PERMISSION, true );
        builder.putSecondary( PermissionSetting.ALWAYS_ON, null );
        builder.putTertiary( PermissionSetting.INITIALIZE_ONLY, false );
        RESPECT_ALWAYS_ON = builder.build( );

        builder = HandshakeOptionsBuilder.createDefault( );
        builder.timeout = 3;
        builder.enabled = false;
        builder.mode = 3;
        builder.putPrimary( PermissionSetting.RESPECT_PERMISSION, true );
        builder.putSecondary( PermissionSetting.ALWAYS_ON, null );
        RESPECT_SECURE = builder.build( );

        // Example: this copies RESPECT_SECURE (mode 3, timeout 3, enabled false, slot 1
        // RESPECT_PERMISSION true, slot 2 ALWAYS_ON null) and raises level from 1 to 2.
        builder = HandshakeOptionsBuilder.fromOptions( RESPECT_SECURE );
        builder.level = 2;
        RESPECT_SECURE_LEVEL_TWO = builder.build( );

        // Refers to the same instance as RESPECT_SECURE, so the two compare equal by reference.
        SECURE_BASE = RESPECT_SECURE;

        builder = HandshakeOptionsBuilder.fromOptions( SECURE_BASE );
        builder.putPrimary( PermissionSetting.ALWAYS_ON, true );
        SECURE_ALWAYS_ON = builder.build( );

        builder = HandshakeOptionsBuilder.fromOptions( SECURE_BASE );
        builder.putPrimary( PermissionSetting.ALWAYS_ON, true );
        builder.mode = 1;
        builder.putTertiary( PermissionSetting.ALWAYS_ON, false );
        builder.putSecondary( PermissionSetting.ALWAYS_ON, null );
        SECURE_ALWAYS_OFF = builder.build( );

        builder = HandshakeOptionsBuilder.fromOptions( SECURE_BASE );
        builder.mode = 1;
        builder.putPrimary( PermissionSetting.RESPECT_PERMISSION, true );
        builder.putSecondary( PermissionSetting.ALWAYS_ON, null );
        builder.putTertiary( PermissionSetting.INITIALIZE_ONLY, false );
        SECURE_INITIALIZE_ENABLED = builder.build( );

        builder = HandshakeOptionsBuilder.createDefault( );
        builder.mode = 3;
        builder.timeout = 3;
        builder.enabled = false;
        builder.strict = true;
        builder.putPrimary( PermissionSetting.RESPECT_PERMISSION, true );
        builder.level = 3;
        LEVEL_THREE_ENABLED = builder.build( );

        builder = HandshakeOptionsBuilder.createDefault( );
        builder.mode = 3;
        builder.enabled = false;
        builder.putPrimary( PermissionSetting.RESPECT_PERMISSION, true );
        builder.putSecondary( PermissionSetting.RESPECT_PERMISSION, false );
        builder.putTertiary( PermissionSetting.INITIALIZE_ONLY, true );
        INITIALIZE_ONLY_ENABLED = builder.build( );

        builder = HandshakeOptionsBuilder.fromOptions( INITIALIZE_ONLY_ENABLED );
        builder.putSecondary( PermissionSetting.ALWAYS_ON, true );
        ALWAYS_ON_INITIALIZE = builder.build( );

        // Refers to the same instance as INITIALIZE_ONLY_ENABLED.
        INITIALIZE_BASE = INITIALIZE_ONLY_ENABLED;

        builder = HandshakeOptionsBuilder.fromOptions( INITIALIZE_BASE );
        builder.putSecondary( PermissionSetting.INITIALIZE_ONLY, true );
        INITIALIZE_RESPECT = builder.build( );

        builder = HandshakeOptionsBuilder.fromOptions( INITIALIZE_RESPECT );
        builder.level = 2;
        INITIALIZE_LEVEL_TWO = builder.build( );

        builder = HandshakeOptionsBuilder.createDefault( );
        builder.mode = 3;
        builder.enabled = false;
        builder.putPrimary( PermissionSetting.RESPECT_PERMISSION, true );
        builder.putSecondary( PermissionSetting.RESPECT_PERMISSION, true );
        builder.putTertiary( PermissionSetting.RESPECT_PERMISSION, true );
        RESPECT_INITIALIZE = builder.build( );

        builder = HandshakeOptionsBuilder.fromOptions( RESPECT_INITIALIZE );
        builder.level = 2;
        RESPECT_INITIALIZE_LEVEL_TWO = builder.build( );
    }

    /**
     * A mutable holder whose public fields are set directly; build snapshots them, so one builder
     * can go on changing after a build without affecting the built value.
     */
    public static class HandshakeOptionsBuilder {
        public HandshakeSettings settings;
        public boolean enabled;
        public boolean secure;
        public int level;
        public int mode;
        public boolean strict;
        public int timeout;

        /**
         * The starting point for DEFAULT and most presets; secure and strict are left false.
         */
        public static HandshakeOptionsBuilder createDefault() {
            HandshakeOptionsBuilder builder = new HandshakeOptionsBuilder();
            builder.mode = 1;
            builder.timeout = 1;
            builder.enabled = true;
            builder.level = 1;
            builder.putPrimary(PermissionSetting.ALWAYS_ON, null);
            builder.putSecondary(PermissionSetting.ALWAYS_OFF, null);
            return builder;
        }

        /**
         * The constructor copies settings, enabled and secure, and this method copies the other
         * four fields, so together they reproduce every field of the source.
         */
        public static HandshakeOptionsBuilder fromOptions(HandshakeOptions handshakeOptions) {
            HandshakeOptionsBuilder builder = new HandshakeOptionsBuilder(handshakeOptions);
            builder.level = handshakeOptions.level;
            builder.mode = handshakeOptions.mode;
            builder.strict = handshakeOptions.strict;
            builder.timeout = handshakeOptions.timeout;
            return builder;
        }

        public HandshakeOptionsBuilder() {
            this.settings = new HandshakeSettings();
        }

        public HandshakeOptionsBuilder(HandshakeOptions handshakeOptions) {
            // copyDeep keeps later put calls on this builder from changing the source options.
            this.settings = handshakeOptions.settings.copyDeep();
            this.enabled = handshakeOptions.enabled;
            this.secure = handshakeOptions.secure;
        }

        // slot 1
        public void putPrimary(PermissionSetting permissionSetting, Boolean yes) {
            // The Boolean may be null, and several presets pass null.
            settings.putSetting(1, new HandshakeSetting(permissionSetting, yes));
        }

        // slot 2
        public void putSecondary(PermissionSetting permissionSetting, Boolean yes) {
            settings.putSetting(2, new HandshakeSetting(permissionSetting, yes));
        }

        // slot 3
        public void putTertiary(PermissionSetting permissionSetting, Boolean yes) {
            settings.putSetting(3, new HandshakeSetting(permissionSetting, yes));
        }

        public HandshakeOptions build() {
            return new HandshakeOptions(this);
        }
    }
    
    /**
     * Takes a deep copy of the builder's settings, so the instance stays independent of the
     * builder.
     */
    public HandshakeOptions(final HandshakeOptionsBuilder builder) {
        this.settings = builder.settings.copyDeep();
        this.secure = builder.secure;
        this.enabled = builder.enabled;
        this.level = builder.level;
        this.mode = builder.mode;
        this.strict = builder.strict;
        this.timeout = builder.timeout;
    }

    /**
     * Priority is the slot number used by putPrimary (1), putSecondary (2) and putTertiary (3).
     */
    public HandshakeSetting getSetting(final int priority) {
        return settings.getSetting(priority);
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean equals(final Object mObject) {
        if ( this == mObject ) return true;
        if ( mObject == null || this.getClass( ) != mObject.getClass( ) ) return false;
        final HandshakeOptions mHandshakeOptions = (HandshakeOptions)mObject;
        // Compares all seven fields; settings equality depends on HandshakeSettings.equals.
        return ( enabled == mHandshakeOptions.enabled ) && ( secure == mHandshakeOptions.secure ) && ( level == mHandshakeOptions.level )
            && ( mode == mHandshakeOptions.mode ) && ( strict == mHandshakeOptions.strict) && ( timeout == mHandshakeOptions.timeout )
            && ( Objects.equals( settings, mHandshakeOptions.settings ) );
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, which keeps the two consistent.
        return Objects.hash( enabled, secure, level, mode, strict, timeout, settings );
    }

    public static final Creator<HandshakeOptions> CREATOR = new Creator<HandshakeOptions>() {
        @Override
        public HandshakeOptions createFromParcel(final Parcel mParcel) {
            return new HandshakeOptions(mParcel);
        }

        @Override
        public HandshakeOptions[] newArray(final int mInt) {
            return new HandshakeOptions[mInt];
        }
    };

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side without
     * the other would misread every field after the change.
     */
    public HandshakeOptions(final Parcel mParcel) {
        secure = mParcel.readByte( ) != 0;
        enabled = mParcel.readByte( ) != 0;
        level = mParcel.readInt( );
        mode = mParcel.readInt( );
        strict = mParcel.readByte( ) != 0;
        timeout = mParcel.readInt( );
        settings = mParcel.readParcelable( HandshakeSettings.class.getClassLoader( ) );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel mParcel, final int mInt) {
        // Booleans go into the parcel as single bytes, 1 for true and 0 for false, and any nonzero
        // byte reads back as true.
        mParcel.writeByte( (byte) ( secure ? 1 : 0 ) );
        mParcel.writeByte( (byte) ( enabled ? 1 : 0 ) );
        mParcel.writeInt( level );
        mParcel.writeInt( mode );
        mParcel.writeByte( (byte) ( strict ? 1 : 0 ) );
        mParcel.writeInt( timeout );
        // settings is written last as a nested Parcelable and read back with the HandshakeSettings
        // class loader.
        mParcel.writeParcelable( settings, mInt );
    }
}
