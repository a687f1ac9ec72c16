/*
 * XXTEA block cipher over little-endian 32-bit words, with byte-array wrappers that can add and
 * strip a length-prefixed padding. encrypt and decrypt delegate to their Range variants, which
 * pack bytes and key into ints, run the in-place round functions and unpack the result. Encrypted
 * output length is always a multiple of 4, and no method keeps any state.
 */
package com.garmin.gfdi.auth;

import java.util.Arrays;

public abstract class XxteaCipher {

    /**
     * Round function shared by both directions: z is the previous word, y the next, and (p & 3) ^
     * e picks one of four key words, so the key must pack to at least 4 ints.
     */
    public static int mix(final int sum, final int y, final int z, final int p, final int e,
                           int[] tempKey) {
        return ((((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (tempKey[(p &
                3) ^ e] ^ z)));
    }

    public static int[] bytesToInts(byte[] data, final int dataOffset, final int length) {
        // Rounds up to whole words: length 6 gives 2 ints, with bytes 4 and 5 in the low bytes of
        // the second int and its high bytes zero.
        int numInts = ((length & 3) == 0) ? (length >>> 2) : ((length >>> 2) + 1);
        int[] intBuffer = new int[numInts];

        for (int i = 0; i < length; i++) {
            // Byte i goes into word i/4 at bit (i%4)*8, which makes the packing little-endian.
            intBuffer[i >>> 2] |= (data[dataOffset + i] & 255) << ((i & 3) << 3);
        }

        return intBuffer;
    }

    public static byte[] intsToBytes(int[] input) {
        // Reverses bytesToInts, always giving 4 bytes per int, so any zero fill added during
        // packing stays in the output.
        int numBytes = input.length << 2;
        byte[] output = new byte[numBytes];

        for (int i = 0; i < numBytes; i++) {
            output[i] = (byte) ((input[i >>> 2] >>> ((i & 3) << 3)) & 0xFF);
        }

        return output;
    }

    public static int[] xxteaEncrypt(int[] inData, int[] key) {
        int dataLength = inData.length;
        // The round count comes from the word count: 4 words (16 bytes) give 6 + 13 = 19 rounds.
        // An empty array would divide by zero, which encryptRange avoids by returning early.
        int updatesToComplete = (6 + 52 / dataLength);
        int arrayPosition = dataLength - 1;
        int updatesMade = 0;
        int sum = 0;
        // updateData carries the word updated most recently (z in mix). The array is rewritten in
        // place and returned as the same object.
        int updateData = inData[arrayPosition];

        do {
            // The sum moves up by the delta each round and wraps on int overflow; decryption
            // depends on reproducing the same wrapped values.
            sum += 0x9e3779b9;
            final int e = (sum >>> 2) & 3;

            int p = 0;
            int sour;

            while (p < arrayPosition) {
                sour = inData[p + 1];
                updateData = inData[p] += mix(sum, sour, updateData, p, e, key);
                p++;
            }

            // The last word wraps around, using word 0 (already updated this round) as its next
            // word.
            sour = inData[0];
            updateData = inData[arrayPosition] += mix(sum, sour, updateData, p, e, key);

            updatesMade++;
        } while (updatesMade < updatesToComplete);

        return inData;
    }

    public static int[] xxteaDecrypt(int[] y, int[] tempKey) {
        int updatesToComplete = 6 + 52 / y.length;
        final int delta = 0x9e3779b9;
        // Starts from the sum that encryption ends with, for example 19 * delta for 4 words with
        // the same int wraparound, and steps back by delta after each round.
        int sum = updatesToComplete * delta;
        int startIndex = y.length - 1;
        int z = y[startIndex];
        int updatesMade = 0;
        int sour = y[0];

        do {
            int e = (sum >>> 2) & 3;

            int p = startIndex;

            // Restores words in reverse order, from the last one down to index 1. Each step uses
            // the word before it as z and the word just restored as y.
            while (p > 0) {
                z = y[p - 1];
                sour = y[p] -= mix(sum, sour, z, p, e, tempKey);
                p--;
            }

            // Word 0 is restored last, with the final word as z, mirroring the wraparound step of
            // encryption; y is changed in place.
            z = y[startIndex];
            sour = y[0] -= mix(sum, sour, z, p, e, tempKey);

            sum -= delta;
            updatesMade++;
        } while (updatesMade < updatesToComplete);

        return y;
    }

    public static byte[] encrypt(byte[] inData, byte[] secretKeyArray, boolean padToMultipleOf4) {
        return encryptRange(inData, 0, inData.length, secretKeyArray, padToMultipleOf4);
    }

    public static byte[] encryptRange(byte[] inData, int index, int length, byte[]
            secretKeyArray, boolean padToMultipleOf4) {
        // Returning early for empty input avoids a division by zero on the word count.
        if (length == 0) return new byte[0];

        byte[] inDataLength = inData;
        int actualLength;

        if (padToMultipleOf4) {
            actualLength = length;
            // Pads so that the header byte plus the data fill whole words. Length 6 leaves
            // remainder 2 and needs 2, giving 8 bytes with header 1; length 7 needs 1, raised to
            // 5, giving 12 with header 4; length 4 needs 4, giving 8 with header 3.
            int paddedLength = length % 4;

            int paddingNeeded = 4 - paddedLength;
            if (paddingNeeded == 1) {
                paddingNeeded = 5;
            } else {
                if (paddingNeeded == 0) {
                    paddingNeeded = 4;
                }
            }
            length += paddingNeeded;

            // first byte holds the number of padding bytes
            byte[] paddingArray = new byte[length];
            paddingArray[0] = (byte) (paddingNeeded - 1);
            // The data follows the header and the remaining bytes stay zero; index resets because
            // the copy starts at position 0.
            System.arraycopy(inData, index, paddingArray, 1, actualLength);
            index = 0;
            inDataLength = paddingArray;
        }

        // Without padding, a length that is not a multiple of 4 is zero-filled up to the next
        // word, so 5 bytes encrypt as 8.
        int[] newArray = bytesToInts(inDataLength, index, length);
        // mix reads only key words 0 to 3; a 16-byte key packs to exactly four.
        int[] key = bytesToInts(secretKeyArray, 0, secretKeyArray.length);
        newArray = xxteaEncrypt(newArray, key);

        return intsToBytes(newArray);
    }

    public static byte[] decrypt(byte[] inData, byte[] secretKeyArray, boolean padToMultipleOf4) {
        return decryptRange(inData, 0, inData.length, secretKeyArray, padToMultipleOf4);
    }

    public static byte[] decryptRange(byte[] inData, int index, int length, byte[] secretKeyArray,
                                      boolean padToMultipleOf4) {
        if (length == 0) return new byte[0];
        // A range that is not made of whole words is returned as an unchanged copy, not decrypted.
        if (length % 4 != 0) {
            return Arrays.copyOfRange(inData, index, index + length);
        } else {
            byte[] decryptedData;
            int[] newArray = bytesToInts(inData, index, length);
            int[] key = bytesToInts(secretKeyArray, 0, secretKeyArray.length);

            newArray = xxteaDecrypt(newArray, key);
            decryptedData = intsToBytes(newArray);

            if (padToMultipleOf4) {
                // Reads the header byte written by encryptRange and keeps the (length - header -
                // 1) bytes after it: 8 bytes with header 1 give the 6 bytes at positions 1 to 6. A
                // header of length-1 gives an empty array, and any value outside 0 to length-1
                // throws.
                byte paddingByte = decryptedData[0];
                if (paddingByte < 0 || paddingByte >= decryptedData.length) {
                    throw new IllegalArgumentException("Invalid padding length: " + paddingByte);
                }
                int paddingLength = decryptedData.length - (paddingByte + 1);
                index = 1;
                byte[] tempArray = new byte[paddingLength];
                System.arraycopy(decryptedData, index, tempArray, 0, tempArray.length);
                decryptedData = tempArray;
            }

            return decryptedData;
        }
    }

    public static byte[] intToBytes(int number) {
        // Little-endian bytes of one int, zero-extended to 16: 1 gives 01 00 00 00 followed by
        // twelve zeros. The packed array always has 4 bytes, so the padding branch always runs.
        byte[] numArray = XxteaCipher.intsToBytes(new int[]{number});
        if (numArray.length < 16) {
            byte[] padArray = new byte[16];
            System.arraycopy(numArray, 0, padArray, 0, numArray.length);
            numArray = padArray;
        }
        return numArray;
    }
}
