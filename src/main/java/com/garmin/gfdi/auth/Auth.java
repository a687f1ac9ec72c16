/*
 * Helper routines for the GFDI authentication handshake: which encryption algorithms are offered,
 * XXTEA-based challenge and session-key derivation, byte conversions of a MAC address, unit id and
 * passkey, and random and hex helpers. All methods are static and share only the logger. Key
 * material moves from the byte converters into XxteaCipher.encrypt without padding, so 16-byte
 * inputs give 16-byte outputs.
 */
package com.garmin.gfdi.auth;

import android.text.TextUtils;
import android.util.SparseArray;

import java.security.SecureRandom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Auth {
    /**
     * Used to log null inputs to computeSessionKey2 and, at trace level, each generated random
     * value.
     */
    public static final Logger LOG = LoggerFactory.getLogger("GFDI#Auth");

    /**
     * Each algorithm's numeric code is used as a shift amount in getAlgorithmMask.
     */
    public enum EncryptionAlgorithm {
        XXTEA(0),
        AES_128(1);

        /**
         * Maps a numeric code to its constant; it is filled once in the static block below.
         */
        private static final SparseArray<EncryptionAlgorithm> algorithmDictionary;

        /**
         * @return numeric code value of the encryption algorithm
         */
        public byte getByteValue() {
            return (byte) value;
        }

        private final int value;

        EncryptionAlgorithm(final int value) {
            this.value = value;
        }

        /**
         * Builds a new array on every call, so a caller can change it without affecting other
         * callers or ALGORITHMS.
         */
        public static EncryptionAlgorithm[] getAlgorithms() {
            return new EncryptionAlgorithm[]{
                    XXTEA,
                    AES_128
            };
        }

        static {
            algorithmDictionary = new SparseArray<EncryptionAlgorithm>(values().length);
            for (EncryptionAlgorithm algorithm : EncryptionAlgorithm.values()) {
                algorithmDictionary.put(algorithm.value, algorithm);
            }
        }
    }

    /*
     * Algorithms included in the algorithm mask.
     */
    public static final EncryptionAlgorithm[] ALGORITHMS = new EncryptionAlgorithm[]{
            EncryptionAlgorithm.XXTEA
    };

    /**
     * Returns a new array holding the element-wise XOR, or null when either input is null or the
     * lengths differ. encryptChallenge chains these calls, so a null result is passed on to the
     * next call.
     */
    public static byte[] xorBytes(byte[] array1, byte[] array2) {
        byte[] output = null;
        if (array1 != null && array2 != null && array1.length == array2.length) {
            output = new byte[array1.length];
            for (int index = 0; index < array1.length; ++index) {
                output[index] = (byte) (array1[index] ^ array2[index]);
            }
        }
        return output;
    }


    public static byte[] encryptChallenge(byte[] key, byte[] challenge, String macAddress) {
        // Needs a 16-byte challenge: XOR with 16 zero bytes yields a copy of it, which is then
        // encrypted with the key and no padding.
        byte[] encryptedChallenge = XxteaCipher.encrypt(xorBytes(challenge, new byte[16]), key, false);
        // The first ciphertext is XORed with the 16 reversed MAC bytes and then with the original
        // challenge before the second encryption.
        byte[] xored = xorBytes(xorBytes(encryptedChallenge, macAddressToBytes(macAddress)), challenge);
        return XxteaCipher.encrypt(xored, key, false);
    }

    /**
     * The temporary key of a displayed passkey, as in BLE passkey entry: the passkey's decimal
     * value, little-endian, in 16 bytes.
     */
    public static byte[] computeTemporaryKey(String passkey) {
        byte[] temporaryKey = new byte[16];
        // Only the low 8 bytes carry the value, so "123456" (0x1E240) gives 40 E2 01 followed by
        // 13 zero bytes; a non-numeric passkey throws NumberFormatException.
        long value = Long.parseLong(passkey.trim());
        for (int i = 0; i < 8; i++) {
            temporaryKey[i] = (byte) (value >>> (8 * i));
        }
        return temporaryKey;
    }

    public static byte[] computeSessionKey2(byte[] ltk, byte[] masterSkd, byte[] slaveSkd) {
        // Each null input is logged and returns null instead of throwing, so callers must check
        // the result.
        if (ltk == null) {
            LOG.error(".computeSessionKey(): ltk is null");
            return null;
        }
        if (masterSkd == null) {
            LOG.error(".computeSessionKey(): masterSkd is null");
            return null;
        }
        if (slaveSkd == null) {
            LOG.error(".computeSessionKey(): slaveSkd is null");
            return null;
        }

        // Each diversifier needs at least 8 bytes; the input is slave bytes 0-7 followed by master
        // bytes 0-7, the reverse of the parameter order.
        byte[] input = new byte[16];
        System.arraycopy(slaveSkd, 0, input, 0, 8);
        System.arraycopy(masterSkd, 0, input, 8, 8);
        return XxteaCipher.encrypt(input, ltk, false);
    }


    /**
     * Uses the same layout as computeSessionKey2 but keeps parameter order and has no null checks,
     * so a null argument throws.
     */
    public static byte[] computeSessionKeyOrdered(byte[] ltk, byte[] skd1, byte[] skd2) {
        byte[] concatenatedRandom = new byte[16];
        System.arraycopy(skd1, 0, concatenatedRandom, 0, 8);
        System.arraycopy(skd2, 0, concatenatedRandom, 8, 8);
        return XxteaCipher.encrypt(concatenatedRandom, ltk, false);
    }

    /**
     * Converts the six parts of a MAC address into bytes in reverse order, padded to 16 bytes.
     */
    public static byte[] macAddressToBytes(String mac) {
        // Needs at least six colon-separated hex parts and reads only the first six. For example,
        // AA:BB:CC:DD:EE:FF gives FF EE DD CC BB AA followed by ten zero bytes.
        String[] addrBytes = mac.split("[:]");
        byte[] macAddressBytes = new byte[16];
        int idx = 0;
        for (int i = 5; i >= 0; i--) {
            String hexByte = addrBytes[i];
            macAddressBytes[idx++] = (byte) (Integer.parseInt(hexByte, 16) & 0xff);
        }
        return macAddressBytes;
    }


    public static byte[] unitIdToBytes(String unitId) {
        // For example, "12345" becomes its little-endian int bytes padded to 16. A null, empty or
        // non-numeric id, or one outside the int range, gives null.
        if (!TextUtils.isEmpty(unitId)) {
            try {
                return XxteaCipher.intToBytes(Integer.parseInt(unitId));
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static int getAlgorithmMask() {
        // Starts with bit 0 set, and each listed algorithm ORs in the running mask shifted by its
        // code. With ALGORITHMS holding only XXTEA (code 0), the shift is zero and the mask stays
        // 1; listing AES_128 (code 1) as well would give 3.
        int result = 1;
        for (int i = 0; i < ALGORITHMS.length; i++) {
            result |= result << ALGORITHMS[i].getByteValue();
        }
        return result;
    }

    public static byte[] generateRandomNumber() {
        // Creates a new SecureRandom on each call and fills 16 bytes, which are logged at trace
        // level as hex.
        SecureRandom random = new SecureRandom();
        byte[] hostRandom = new byte[16];
        random.nextBytes(hostRandom);
        LOG.trace("r=" + toHexString(hostRandom));
        return hostRandom;
    }

    /**
     * For example, {0x0A, (byte) 0xFF} gives "[ 0A FF ]", because %02X prints a Byte as two
     * unsigned hex digits; a null or empty buffer gives "[None]".
     */
    public static String toHexString(byte[] buffer) {
        StringBuffer bufferString = new StringBuffer();
        if (buffer != null && buffer.length > 0) {
            bufferString.append("[ ");
            for (int i = 0; i < buffer.length; i++) {
                bufferString.append(String.format("%02X", buffer[i]));
                bufferString.append(" ");
            }
            bufferString.append("]");

        } else {
            bufferString.append("[None]");
        }
        return bufferString.toString();

    }


}
