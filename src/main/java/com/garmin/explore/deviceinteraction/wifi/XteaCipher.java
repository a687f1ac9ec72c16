package com.garmin.explore.deviceinteraction.wifi;

/**
 * A simple implementation of 32-round XTEA with 128-bit keys
 */
public class XteaCipher {

    public final int[] roundKeys = new int[64];


    /**
     * Sets the crypto key of at least 16 bytes
     */
    public void setKey(byte[] key) {
        int delta = 0x9e3779b9;
        int sum = 0;
        int[] keys = new int[4];

        int pos = 0;
        while (pos < 16) {
            keys[pos / 4] = (key[pos] & 0xff)
                    + ((key[pos + 1] & 0xff) << 8)
                    + ((key[pos + 2] & 0xff) << 16)
                    + ((key[pos + 3] & 0xff) << 24);
            pos += 4;
        }

        pos = 0;
        while (pos < 64) {
            roundKeys[pos++] = sum + keys[sum & 3];
            sum += delta;
            roundKeys[pos++] = sum + keys[(sum >>> 11) & 3];
        }
    }

    /**
     * Decrypts the amount of bytes specified into the provided array starting from the given offset
     * @param dest the destination array.
     * @param destOffset position to start writing into the destination.
     * @param bytesAmount the total of bytes to be used to write the decrypted blocks into the destination.
     */
    public void decryptBlocks(byte[] dest, int destOffset, int bytesAmount) {
        int offset = destOffset;
        while (offset < destOffset + bytesAmount) {
            decryptBlock(dest, dest, offset);
            offset += 8;
        }
    }

    /**
     * Decrypts the the destination array starting at the given offset and stores the decrypted data in
     * the destination array going over 64 bits.
     */
    public final void decryptBlock(byte[] src, byte[] dest, int i) {
        int v0 = (src[i + 3] << 24) | ((src[i + 2] & 0xff) << 16)
                | ((src[i + 1] & 0xff) << 8) | (src[i] & 0xff);
        int v1 = (src[i + 7] << 24) | ((src[i + 6] & 0xff) << 16)
                | ((src[i + 5] & 0xff) << 8) | (src[i + 4] & 0xff);

        int n = 32;

        int j = 0;
        while (j < n) {
            v1 -= (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ roundKeys[2 * (n - 1 - j) + 1];
            v0 -= (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ roundKeys[2 * (n - 1 - j)];
            j++;
        }

        dest[i] = (byte) v0;
        dest[i + 1] = (byte) (v0 >> 8);
        dest[i + 2] = (byte) (v0 >> 16);
        dest[i + 3] = (byte) (v0 >> 24);
        dest[i + 4] = (byte) v1;
        dest[i + 5] = (byte) (v1 >> 8);
        dest[i + 6] = (byte) (v1 >> 16);
        dest[i + 7] = (byte) (v1 >> 24);
    }

    /**
     * Encrypts the amount of bytes specified into the provided array starting from the given offset
     */
    public void encryptBlocks(byte[] data, int offset, int bytesAmount) {
        int i = offset;
        while (i < offset + bytesAmount) {
            encryptBlock(data, data, i);
            i += 8;
        }
    }

    /**
     * Encrypts the data from the source array starting at the given offset and stores the encrypted data in
     * the destination array going over 64 bits.
     */
    public final void encryptBlock(byte[] src, byte[] dest, int i) {
        int v0 = (src[i + 3] << 24) | ((src[i + 2] & 0xff) << 16)
                | ((src[i + 1] & 0xff) << 8) | (src[i] & 0xff);
        int v1 = (src[i + 7] << 24) | ((src[i + 6] & 0xff) << 16)
                | ((src[i + 5] & 0xff) << 8) | (src[i + 4] & 0xff);

        int n = 32;

        int j = 0;
        while (j < n) {
            v0 += ((((v1 << 4) ^ (v1 >>> 5)) + v1) ^ roundKeys[2 * j]);
            v1 += ((((v0 << 4) ^ (v0 >>> 5)) + v0) ^ roundKeys[2 * j + 1]);
            j++;
        }

        dest[i] = (byte) v0;
        dest[i + 1] = (byte) (v0 >> 8);
        dest[i + 2] = (byte) (v0 >> 16);
        dest[i + 3] = (byte) (v0 >> 24);
        dest[i + 4] = (byte) v1;
        dest[i + 5] = (byte) (v1 >> 8);
        dest[i + 6] = (byte) (v1 >> 16);
        dest[i + 7] = (byte) (v1 >> 24);
    }

}
