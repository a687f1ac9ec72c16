package com.garmin.android.deviceinterface;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.android.deviceinterface.connection.ble.ServiceType;

import java.util.Arrays;

/**
 * Parcelable snapshot of a device to connect to: its MAC address, optional LTK, EDIV and Rand
 * bonding values, OS pairing state and deprecated service types. The byte arrays are held by
 * reference, not copied.
 */
public class BluetoothDeviceCandidate implements Parcelable, Cloneable {

  public static final Creator<BluetoothDeviceCandidate> CREATOR = new Parcelable.Creator<BluetoothDeviceCandidate>() {

    @Override
    public BluetoothDeviceCandidate createFromParcel(Parcel in) {
      // The read order must mirror writeToParcel exactly. Each optional array is preceded by an
      // int flag, where 1 means present.
      String macAddress = in.readString();
      byte[] ltk = null;
      if (in.readInt() == 1) {
        // readByteArray needs the buffer length to equal the written length, so a long term key of
        // any size other than 16 bytes makes unparcelling fail.
        ltk = new byte[16];
        in.readByteArray(ltk);
      }
      byte[] ediv = null;
      if (in.readInt() == 1) {
        // The same length rule applies here: the diversifier must be exactly 2 bytes.
        ediv = new byte[2];
        in.readByteArray(ediv);
      }
      byte[] rand = null;
      if (in.readInt() == 1) {
        // The random number must be exactly 8 bytes to read back.
        rand = new byte[8];
        in.readByteArray(rand);
      }
      // Any non-zero value reads as paired.
      boolean isPaired = in.readInt() != 0;
      Parcelable[] parcelables = in.readParcelableArray(ServiceType.class.getClassLoader());
      ServiceType[] serviceTypes = parcelables == null ? null : Arrays.copyOf(parcelables, parcelables.length, ServiceType[].class);
      return new BluetoothDeviceCandidate(macAddress, ltk, ediv, rand, isPaired, serviceTypes);
    }

    @Override
    public BluetoothDeviceCandidate[] newArray(int size) {
      return new BluetoothDeviceCandidate[size];
    }

  };

  private final String macAddress;
  private final byte[] longTermKey;
  private final byte[] encryptedDiversifier;
  private final byte[] randomNumber;
  private final boolean isPaired;
  private final ServiceType[] serviceTypes;

  public BluetoothDeviceCandidate(String macAddress, boolean isPaired) {
    this(macAddress, null, null, null, isPaired, null);
  }

  public BluetoothDeviceCandidate(String macAddress) {
    // With only an address given, the candidate is assumed to be already paired in the OS.
    this(macAddress, null, null, null, true, null);
  }

  @Override
  public BluetoothDeviceCandidate clone() {
    // The byte arrays are shared with the original. Only the service type array gets a new copy,
    // made by the constructor.
    return new BluetoothDeviceCandidate(getMacAddress(), getLongTermKey(), getEncryptedDiversifier(),
        getRandomNumber(), isPaired(), getClientServiceTypes());
  }

  public BluetoothDeviceCandidate(String macAddress, boolean isPaired, ServiceType[] serviceTypes) {
    this(macAddress, null, null, null, isPaired, serviceTypes);
  }

  public BluetoothDeviceCandidate(String macAddress, byte[] longTermKey, byte[] encryptedDiversifier,
                                  byte[] randomNumber, boolean isPaired) {
    this(macAddress, longTermKey, encryptedDiversifier, randomNumber, isPaired, null);
  }

  /**
   * @param macAddress           MAC address of device
   * @param longTermKey          Related to Encrypted Diversifier and Random number, used to generate 128-bit authentication key
   * @param encryptedDiversifier {@link #getRandomNumber()}
   * @param randomNumber         Assigned to slave during bond procedure and encrypted to form {@link #getEncryptedDiversifier()},
   *                             generate 128-bit authentication key using the {@link #getLongTermKey()}
   * @param isPaired             True if already paired in the OS bluetooth settings.
   * @param serviceTypes         client service types; copied, may be null
   *
   * @deprecated The {@code serviceTypes} parameter is deprecated.
   */
  @Deprecated
  public BluetoothDeviceCandidate(String macAddress, byte[] longTermKey, byte[] encryptedDiversifier,
                                  byte[] randomNumber, boolean isPaired, ServiceType[] serviceTypes) {
    this.macAddress = macAddress;
    this.longTermKey = longTermKey;
    this.encryptedDiversifier = encryptedDiversifier;
    this.randomNumber = randomNumber;
    this.isPaired = isPaired;
    if (serviceTypes != null) {
      // This is a shallow copy, so later edits to the caller's array don't change this candidate.
      // The ServiceType elements themselves are shared.
      this.serviceTypes = Arrays.copyOf(serviceTypes, serviceTypes.length);
    } else {
      this.serviceTypes = null;
    }
  }

  /**
   * A null array adds nothing and an empty array prints "none". For example, {A, B} gives
   * "serviceTypes: A,B".
   */
  private void appendArray(StringBuilder builder, Enum[] values, String label) {
    if (values != null) {
      builder.append("\n   ").append(label).append(": ");
      for (int i = 0; i < values.length; i++) {
        builder.append(values[i].name());
        if (i + 1 != values.length) {
          builder.append(",");
        }
      }
      if (values.length == 0) {
        builder.append("none");
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Obtain the array of the client service types to be scanned for.
   *
   * @return client service types to be scanned for.  May be null to represent no client services needs to be scanned.
   *
   * @deprecated The client service types are deprecated.
   */
  @Deprecated
  public ServiceType[] getClientServiceTypes() {
    // Returns the internal array, so changes made by the caller show up in this object and in its
    // parcel.
    return serviceTypes;
  }

  /**
   * Obtain the encrypted ediv of the peer device used for additional security.
   *
   * @return encrypted ediv
   */
  public byte[] getEncryptedDiversifier() {
    return encryptedDiversifier;
  }

  /**
   * Obtain the long term key of the peer device used for additional security.
   *
   * @return long term key
   */
  public byte[] getLongTermKey() {
    return longTermKey;
  }

  /**
   * Obtain the macAddress of the peer device
   *
   * @return macAddress of device
   */
  public String getMacAddress() {
    return macAddress;
  }

  /**
   * Obtain the random number of the peer device used for additional security.
   *
   * @return random number
   */
  public byte[] getRandomNumber() {
    return randomNumber;
  }

  /**
   * Test whether this candidate is GFDI authenticated.
   *
   * @return {@code true} if GFDI authenticated; {@code false} otherwise.
   */
  public boolean isGarminAuthenticated() {
    // Any single value counts, even an empty array; all three need not be set.
    boolean hasLongTermKey = getLongTermKey() != null;
    boolean hasEncryptedDiversifier = getEncryptedDiversifier() != null;
    boolean hasRandomNumber = getRandomNumber() != null;
    return hasLongTermKey || hasEncryptedDiversifier || hasRandomNumber;
  }

  /**
   * Test whether this candidate is GFDI authenticated.
   *
   * @return {@code true} if GFDI authenticated; {@code false} otherwise.
   *
   * @deprecated this is replaced with {@link #isGarminAuthenticated()}
   */
  @Deprecated
  public boolean isGcmAuthenticated() {
    return isGarminAuthenticated();
  }

  /**
   * Test if a device is already paired (bonded) with the current Android platform
   * system bluetooth settings.
   *
   * @return true if already paired, false otherwise
   */
  public boolean isPaired() {
    return isPaired;
  }

  @Override
  public String toString() {
    // macAddress must not be null here, because StringBuilder rejects a null String. Key bytes are
    // never printed, only whether each one is non-empty.
    StringBuilder builder = new StringBuilder(macAddress);
    builder.append("\n   ").append("ltk ").append(longTermKey != null && longTermKey.length > 0 ? "[Yes]" : "[No]");
    builder.append(", ").append("ediv").append(encryptedDiversifier != null && encryptedDiversifier.length > 0 ? "[Yes]" : "[No]");
    builder.append(", ").append("rand").append(randomNumber != null && randomNumber.length > 0 ? "[Yes]" : "[No]");
    builder.append("\n   ").append("isPaired: ").append(isPaired);

    appendArray(builder, serviceTypes, "serviceTypes");
    return builder.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getMacAddress());
    // Writes the flag, then the bytes, in the order createFromParcel reads them. A null array
    // writes only the 0 flag.
    dest.writeInt(getLongTermKey() == null ? 0 : 1);
    if (getLongTermKey() != null) {
      dest.writeByteArray(getLongTermKey());
    }
    dest.writeInt(getEncryptedDiversifier() == null ? 0 : 1);
    if (getEncryptedDiversifier() != null) {
      dest.writeByteArray(getEncryptedDiversifier());
    }
    dest.writeInt(getRandomNumber() == null ? 0 : 1);
    if (getRandomNumber() != null) {
      dest.writeByteArray(getRandomNumber());
    }
    dest.writeInt(isPaired() ? 1 : 0);
    // Written last, so it must stay the last field read back.
    dest.writeParcelableArray(serviceTypes, flags);
  }
}
