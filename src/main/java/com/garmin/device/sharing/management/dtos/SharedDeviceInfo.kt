/*
 * Describes a shared device and moves it across Android parcels: its identity and product text, an
 * optional Bluetooth address and link code, and optional bonding-key and capability bytes. The
 * nested Builder collects fields with empty-string and null defaults and turns Base64 text into
 * bytes before build creates the instance. equals and hashCode compare byte arrays by content, not
 * by reference. writeToParcel and CREATOR.createFromParcel must walk the fields in the same order
 * with the same presence flags.
 */
package com.garmin.device.sharing.management.dtos

import android.os.Parcel
import android.os.Parcelable
import android.util.Base64

class SharedDeviceInfo(
    val unitID: Long,
    val displayName: String,
    val partNumber: String,
    val productDisplayName: String,
    val productNumber: String,
    val softwareVersion: String?,
    val imageURL: String,
    val applicationKey: String,
    val macAddress: String?,
    val connectionType: Int?,
    val gbleEdiv: ByteArray?,
    val gbleRand: ByteArray?,
    val gbleLongTermKey: ByteArray?,
    val capabilities: ByteArray?,
    val deviceDto: IRegisteredDeviceDto?,
    val wasSavedLocally: Boolean?
) : Parcelable {

    /**
     * Mutable collector whose defaults (0, empty strings, nulls) let build succeed when a caller
     * sets only some fields; the two setters return the builder so calls can be chained.
     */
    class Builder {
        var unitId: Long = 0
        var displayName = ""
        var partNumber = ""
        var productDisplayName = ""
        var productNumber = ""
        var softwareVersion: String? = null
        var imageUrl = ""
        var applicationKey = ""
        var macAddress: String? = null
        var connectionType: Int? = null
        var gbleEdiv: ByteArray? = null
        var gbleRand: ByteArray? = null
        var gbleLongTermKey: ByteArray? = null
        var capabilities: ByteArray? = null
        var deviceDto: IRegisteredDeviceDto? = null
        var wasSavedLocally: Boolean? = null

        /**
         * Each call creates a new instance from the current values. The byte arrays are passed by
         * reference, so changing the contents of an array the builder holds also changes instances
         * already built.
         */
        fun build(): SharedDeviceInfo {
            return SharedDeviceInfo(
                unitId,
                displayName,
                partNumber,
                productDisplayName,
                productNumber,
                softwareVersion,
                imageUrl,
                applicationKey,
                macAddress,
                connectionType,
                gbleEdiv,
                gbleRand,
                gbleLongTermKey,
                capabilities,
                deviceDto,
                wasSavedLocally
            )
        }

        /**
         * Decodes each bonding value from Base64. A null or blank argument sets its field to null
         * and replaces any value set earlier.
         */
        fun setGbleKeys(gbleEdiv: String?, gbleRand: String?, gbleLongTermKey: String?): Builder {
            this.gbleEdiv = gbleEdiv.decodeBase64()
            this.gbleRand = gbleRand.decodeBase64()
            this.gbleLongTermKey = gbleLongTermKey.decodeBase64()
            return this
        }

        /**
         * Follows the same rule as setGbleKeys: null or blank text leaves capabilities null.
         */
        fun setCapabilities(capabilities: String?): Builder {
            this.capabilities = capabilities.decodeBase64()
            return this
        }

        // Null or blank input yields no bytes
        fun String?.decodeBase64(): ByteArray? {
            return if (this != null && !isBlank()) {
                // Malformed Base64 text makes Base64.decode throw IllegalArgumentException, which
                // reaches the setter's caller.
                Base64.decode(this, Base64.DEFAULT)
            } else {
                null
            }
        }
    }

    /**
     * Scalar fields are compared with ==, and each byte array by content, so two instances decoded
     * from the same Base64 text are equal. wasSavedLocally is not compared, and hashCode skips it
     * too, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (SharedDeviceInfo::class.java != other?.javaClass) {
            return false
        }
        other as SharedDeviceInfo

        if (unitID != other.unitID) {
            return false
        }
        if (displayName != other.displayName) {
            return false
        }
        if (partNumber != other.partNumber) {
            return false
        }
        if (productDisplayName != other.productDisplayName) {
            return false
        }
        if (productNumber != other.productNumber) {
            return false
        }
        if (softwareVersion != other.softwareVersion) {
            return false
        }
        if (imageURL != other.imageURL) {
            return false
        }
        if (applicationKey != other.applicationKey) {
            return false
        }
        if (macAddress != other.macAddress) {
            return false
        }
        if (connectionType != other.connectionType) {
            return false
        }
        // Null matches only null, and non-null arrays must match in length and in every byte; the
        // same pattern repeats for the next three arrays.
        if (gbleEdiv != null) {
            if (other.gbleEdiv == null) {
                return false
            }
            if (!gbleEdiv.contentEquals(other.gbleEdiv)) {
                return false
            }
        } else if (other.gbleEdiv != null) {
            return false
        }
        if (gbleRand != null) {
            if (other.gbleRand == null) {
                return false
            }
            if (!gbleRand.contentEquals(other.gbleRand)) {
                return false
            }
        } else if (other.gbleRand != null) {
            return false
        }
        if (gbleLongTermKey != null) {
            if (other.gbleLongTermKey == null) {
                return false
            }
            if (!gbleLongTermKey.contentEquals(other.gbleLongTermKey)) {
                return false
            }
        } else if (other.gbleLongTermKey != null) {
            return false
        }
        if (capabilities != null) {
            if (other.capabilities == null) {
                return false
            }
            if (!capabilities.contentEquals(other.capabilities)) {
                return false
            }
        } else if (other.capabilities != null) {
            return false
        }
        // deviceDto relies on the implementing class's own equals.
        if (deviceDto != other.deviceDto) {
            return false
        }
        return true
    }

    /**
     * Folds the fields in a fixed order with multiplier 31, and each null adds 0. The arrays use
     * contentHashCode so the hash agrees with the content-based equals, and connectionType adds
     * its integer directly: for code 2 the step is 31 * result + 2.
     */
    override fun hashCode(): Int {
        var result = unitID.hashCode()
        result = 31 * result + displayName.hashCode()
        result = 31 * result + partNumber.hashCode()
        result = 31 * result + productDisplayName.hashCode()
        result = 31 * result + productNumber.hashCode()
        result = 31 * result + (softwareVersion?.hashCode() ?: 0)
        result = 31 * result + imageURL.hashCode()
        result = 31 * result + applicationKey.hashCode()
        result = 31 * result + (macAddress?.hashCode() ?: 0)
        result = 31 * result + (connectionType ?: 0)
        result = 31 * result + (gbleEdiv?.contentHashCode() ?: 0)
        result = 31 * result + (gbleRand?.contentHashCode() ?: 0)
        result = 31 * result + (gbleLongTermKey?.contentHashCode() ?: 0)
        result = 31 * result + (capabilities?.contentHashCode() ?: 0)
        result = 31 * result + (deviceDto?.hashCode() ?: 0)
        return result
    }

    /**
     * Shows only whether each bonding key array is present, never its bytes; applicationKey,
     * capabilities, deviceDto and wasSavedLocally do not appear.
     */
    override fun toString(): String =
        "SharedDeviceInfo{" +
                "connectionType='" + connectionType + "\', " +
                "unitID=" + unitID + ", " +
                "displayName='" + displayName + "\', " +
                "partNumber='" + partNumber + "\', " +
                "productDisplayName='" + productDisplayName + "\', " +
                "productNumber='" + productNumber + "\', " +
                "softwareVersion='" + softwareVersion + "\', " +
                "imageURL='" + imageURL + "\', " +
                "macAddress='" + macAddress + "\', " +
                "gbleEdiv=[" + (if (gbleEdiv == null) "" else "not null") + "], " +
                "gbleRand=[" + (if (gbleRand == null) "" else "not null") + "], " +
                "gbleLongTermKey=[" + (if (gbleLongTermKey == null) "" else "not null") + "]" +
                "}"

    override fun describeContents(): Int = 0

    /**
     * Nullable strings go straight through writeString, since readString gives null back for them.
     * Each of the two nullable primitives gets a 0/1 presence flag before its value:
     * connectionType 2 writes 1 then 2, and null writes only 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(unitID)
            writeString(displayName)
            writeString(partNumber)
            writeString(productDisplayName)
            writeString(productNumber)
            writeString(softwareVersion)
            writeString(imageURL)
            writeString(applicationKey)
            writeString(macAddress)
            if (connectionType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(connectionType)
            }
            // writeByteArray marks a null array differently from an empty one, so createByteArray
            // can return null for it on the reading side.
            writeByteArray(gbleEdiv)
            writeByteArray(gbleRand)
            writeByteArray(gbleLongTermKey)
            writeByteArray(capabilities)
            // writeParcelable stores the concrete class name before the data, so the reader needs
            // a class loader that can find that class.
            writeParcelable(deviceDto, flags)
            if (wasSavedLocally == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The flag 1 is followed by the boolean as an int: true writes 1, false writes 0.
                writeInt(if (wasSavedLocally) 1 else 0)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<SharedDeviceInfo> {
        /**
         * Each with(parcel) block supplies one constructor argument, and Kotlin evaluates
         * arguments left to right, so the reads follow writeToParcel's order. The !! on the
         * required strings throws if the parcel holds null there.
         */
        override fun createFromParcel(parcel: Parcel): SharedDeviceInfo {
            return SharedDeviceInfo(
                with(parcel) {
                    this.readLong()
                },
                with(parcel) {
                    this.readString()!!
                },
                with(parcel) {
                    this.readString()!!
                },
                with(parcel) {
                    this.readString()!!
                },
                with(parcel) {
                    this.readString()!!
                },
                with(parcel) {
                    this.readString()
                },
                with(parcel) {
                    this.readString()!!
                },
                with(parcel) {
                    this.readString()!!
                },
                with(parcel) {
                    this.readString()
                },
                with(parcel) {
                    if (this.readInt() == 0)
                        null
                    else
                        this.readInt()
                },
                with(parcel) {
                    this.createByteArray()
                },
                with(parcel) {
                    this.createByteArray()
                },
                with(parcel) {
                    this.createByteArray()
                },
                with(parcel) {
                    this.createByteArray()
                },
                with(parcel) {
                    // This class's class loader resolves the dto class name stored by
                    // writeParcelable.
                    this.readParcelable(SharedDeviceInfo::class.java.classLoader)
                },
                with(parcel) {
                    if (this.readInt() == 0) {
                        null
                    } else {
                        // Any nonzero value reads back as true.
                        this.readInt() != 0
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<SharedDeviceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
